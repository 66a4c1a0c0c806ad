package co.symemex.bienestapp.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.symemex.bienestapp.R;

/**
 * TextView with a font from the assets, named by index 0 of the TextViewPlus styleable.
 */
public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = customFont.getString(0);
        if (fontName != null && !fontName.isEmpty()) setCustomFont(context, fontName);
        customFont.recycle();
    }

    public void setCustomFont(Context context, String fontName) {
        setTypeface(AndroUI.getFont(context, fontName));
    }
}
