package co.symemex.bienestapp.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with a font from the assets, named by the customFont attribute.
 */
public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        AndroUI.setFont(context, this, attrs);
    }

    public void setCustomFont(Context context, String fontName) {
        setTypeface(AndroUI.getFont(context, fontName));
    }
}
