package co.symemex.bienestapp.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a font from the assets, named by the customFont attribute.
 */
public class EditTextPlus extends AppCompatEditText {

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        AndroUI.setFont(context, this, attrs);
    }
}
