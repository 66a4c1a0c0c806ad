/*
 * Looks up the popup's two buttons, title text and edit field by id in a source view and stores
 * them in the target's fields, then clears them again on unbind. Each lookup fails with an
 * exception naming the field when the id is absent or the view has another type.
 */
package co.symemex.bienestapp.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;

public class InputMaterialEditTextPopupView_ViewBinding implements Unbinder {
  private InputMaterialEditTextPopupView target;

  /**
   * Uses the target itself as the source, so the ids are searched within its own view hierarchy.
   */
  public InputMaterialEditTextPopupView_ViewBinding(InputMaterialEditTextPopupView target) {
    this(target, target);
  }

  public InputMaterialEditTextPopupView_ViewBinding(InputMaterialEditTextPopupView target,
      View source) {
    this.target = target;

    target.buttonAfirmative = Utils.findRequiredViewAsType(source, R.id.buttonAfirmative, "field 'buttonAfirmative'", ButtonPlus.class);
    target.buttonNegative = Utils.findRequiredViewAsType(source, R.id.buttonNegative, "field 'buttonNegative'", ButtonPlus.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titlePopupConfirm, "field 'textTitle'", TextViewPlus.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editTextForm, "field 'editText'", MaterialEditTextPlus.class);
  }

  @Override
  public void unbind() {
    InputMaterialEditTextPopupView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAfirmative = null;
    target.buttonNegative = null;
    target.textTitle = null;
    target.editText = null;
  }
}
