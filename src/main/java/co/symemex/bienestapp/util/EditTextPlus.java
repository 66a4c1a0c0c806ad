package co.symemex.bienestapp.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import co.symemex.bienestapp.R;

/**
 * EditText with a font from the assets, named by index 0 of the TextViewPlus styleable.
 */
public class EditTextPlus extends AppCompatEditText {

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = customFont.getString(0);
        if (fontName != null && !fontName.isEmpty()) setTypeface(AndroUI.getFont(context, fontName));
        customFont.recycle();
    }
}
