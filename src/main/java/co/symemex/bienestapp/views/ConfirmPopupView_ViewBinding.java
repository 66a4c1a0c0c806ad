/*
 * Binds a ConfirmPopupView's two ButtonPlus fields and two TextViewPlus fields to the views with
 * matching ids inside a source view, and nulls them again on unbind. The one-argument constructor
 * searches the popup's own hierarchy. unbind works once only: it clears the stored target first,
 * so a second call throws IllegalStateException.
 */
package co.symemex.bienestapp.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;

public class ConfirmPopupView_ViewBinding implements Unbinder {
    private ConfirmPopupView target;

    public ConfirmPopupView_ViewBinding(ConfirmPopupView target) {
        // Passing the target as its own source means every lookup searches the views the popup has
        // already inflated into itself.
        this(target, target);
    }

    public ConfirmPopupView_ViewBinding(ConfirmPopupView target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field if the id is
        // missing or the view has another type.
        target.buttonAfirmative = Utils.findRequiredViewAsType(source, R.id.buttonAfirmative, "field 'buttonAfirmative'", ButtonPlus.class);
        target.buttonNegative = Utils.findRequiredViewAsType(source, R.id.buttonNegative, "field 'buttonNegative'", ButtonPlus.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.titlePopupConfirm, "field 'textTitle'", TextViewPlus.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.descriptionPopupConfirm, "field 'textDescription'", TextViewPlus.class);
    }

    @Override
    public void unbind() {
        ConfirmPopupView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields is what makes a repeated unbind throw instead of
        // silently running again.
        this.target = null;

        target.buttonAfirmative = null;
        target.buttonNegative = null;
        target.textTitle = null;
        target.textDescription = null;
    }
}
