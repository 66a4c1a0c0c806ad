/*
 * Finds each view by id in the activity's layout and assigns it to the matching activity field,
 * after the parent binding handles its own views. unbind reverses this by setting the fields back
 * to null.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.TextViewPlus;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WhereWillTraining2Activity_ViewBinding extends BienestappActivity_ViewBinding {
  private WhereWillTraining2Activity target;

  public WhereWillTraining2Activity_ViewBinding(WhereWillTraining2Activity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public WhereWillTraining2Activity_ViewBinding(WhereWillTraining2Activity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes it throw rather than
    // leave the field null.
    target.textAddressPlace = Utils.findRequiredViewAsType(source, R.id.textAddressPlace, "field 'textAddressPlace'", TextViewPlus.class);
    target.textAddressPlaceAccurate = Utils.findRequiredViewAsType(source, R.id.textAddressPlaceAccurate, "field 'textAddressPlaceAccurate'", TextViewPlus.class);
    target.buttonPark = Utils.findRequiredViewAsType(source, R.id.buttonPark, "field 'buttonPark'", ImageButton.class);
    target.buttonOffice = Utils.findRequiredViewAsType(source, R.id.buttonOffice, "field 'buttonOffice'", ImageButton.class);
    target.buttonHouse = Utils.findRequiredViewAsType(source, R.id.buttonHouse, "field 'buttonHouse'", ImageButton.class);
    target.buttonOther = Utils.findRequiredViewAsType(source, R.id.buttonOther, "field 'buttonOther'", ImageButton.class);
    target.nameOther = Utils.findRequiredViewAsType(source, R.id.nameOther, "field 'nameOther'", TextViewPlus.class);
    target.tutor = Utils.findRequiredViewAsType(source, R.id.tutor5, "field 'tutor'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    WhereWillTraining2Activity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of setting the fields to null
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddressPlace = null;
    target.textAddressPlaceAccurate = null;
    target.buttonPark = null;
    target.buttonOffice = null;
    target.buttonHouse = null;
    target.buttonOther = null;
    target.nameOther = null;
    target.tutor = null;

    // The parent's fields are released last, after this class's own fields.
    super.unbind();
  }
}
