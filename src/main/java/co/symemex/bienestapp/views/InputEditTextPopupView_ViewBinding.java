/*
 * Binds InputEditTextPopupView's title, its EditTextButton input and its affirmative and negative
 * buttons to the views with matching ids in a source view, and nulls all four on unbind. The
 * one-argument constructor uses the popup itself as the source. unbind clears the target first, so
 * it works once only.
 */
package co.symemex.bienestapp.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.EditTextButton;
import co.symemex.bienestapp.util.TextViewPlus;

public class InputEditTextPopupView_ViewBinding implements Unbinder {
    private InputEditTextPopupView target;

    public InputEditTextPopupView_ViewBinding(InputEditTextPopupView target) {
        this(target, target);
    }

    /**
     * The popup's click listeners use the button fields, so this binding must complete before they
     * are attached.
     */
    public InputEditTextPopupView_ViewBinding(InputEditTextPopupView target, View source) {
        this.target = target;

        target.buttonAfirmative = Utils.findRequiredViewAsType(source, R.id.buttonAfirmative, "field 'buttonAfirmative'", ButtonPlus.class);
        target.buttonNegative = Utils.findRequiredViewAsType(source, R.id.buttonNegative, "field 'buttonNegative'", ButtonPlus.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.titlePopupConfirm, "field 'textTitle'", TextViewPlus.class);
        // The input is bound as an EditTextButton wrapper, and the popup reaches the inner
        // EditText through getEditTextForm.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editTextForm, "field 'editText'", EditTextButton.class);
    }

    @Override
    public void unbind() {
        InputEditTextPopupView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields makes a second call throw IllegalStateException.
        this.target = null;

        target.buttonAfirmative = null;
        target.buttonNegative = null;
        target.textTitle = null;
        target.editText = null;
    }
}
