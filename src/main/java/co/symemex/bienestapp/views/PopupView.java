/*
 * A frame layout that keeps a reference to the PopupWindow showing it, so subclasses can use
 * popupWindow; the field stays null until setPopupWindow is called.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PopupView extends FrameLayout {
    protected PopupWindow popupWindow;
    public PopupView(Context context) {
        super(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
