/*
 * Binds four views of the activity after the parent binding has bound its own. Each view is looked
 * up by id in source, by default the window's decor view, cast to its field type and stored in the
 * activity; unbind drops the target reference, clears those fields and then unbinds the parent.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.EditTextPlus;
import co.symemex.bienestapp.util.TextViewPlus;

public class WhereWillTrainingActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private WhereWillTrainingActivity target;

  public WhereWillTrainingActivity_ViewBinding(WhereWillTrainingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhereWillTrainingActivity_ViewBinding(WhereWillTrainingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.autoEditTextAddress = Utils.findRequiredViewAsType(source, R.id.editTextAddress, "field 'autoEditTextAddress'", AutoCompleteTextView.class);
    target.editAddressAccurate = Utils.findRequiredViewAsType(source, R.id.editAddressAccurate, "field 'editAddressAccurate'", EditTextPlus.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.buttonSearchMap, "field 'buttonSearch'", ImageButton.class);
    target.labelMovePin = Utils.findRequiredViewAsType(source, R.id.labelMovePin, "field 'labelMovePin'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    WhereWillTrainingActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoEditTextAddress = null;
    target.editAddressAccurate = null;
    target.buttonSearch = null;
    target.labelMovePin = null;

    super.unbind();
  }
}
