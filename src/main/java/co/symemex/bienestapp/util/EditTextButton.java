package co.symemex.bienestapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Form field of the input popup: a frame holding the EditText it creates itself.
 */
public class EditTextButton extends FrameLayout {

    private final EditText editTextForm;

    public EditTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        editTextForm = new EditText(context);
        addView(editTextForm, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditTextForm() {
        return editTextForm;
    }
}
