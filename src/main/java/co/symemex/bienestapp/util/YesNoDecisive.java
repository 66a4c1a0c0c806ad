package co.symemex.bienestapp.util;

/**
 * Answer of a confirm or input popup: which of its two buttons was pressed.
 */
public interface YesNoDecisive {
    void actionYes();

    void actionNo();
}
