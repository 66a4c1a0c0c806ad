package co.symemex.bienestapp.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with a font from the assets, named by the customFont attribute.
 */
public class ButtonPlus extends AppCompatButton {

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        AndroUI.setFont(context, this, attrs);
    }
}
