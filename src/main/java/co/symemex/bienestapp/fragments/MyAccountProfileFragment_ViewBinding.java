/*
 * Connects MyAccountProfileFragment's three spinners and five IconEditText fields to views in an
 * inflated layout, and disconnects them again. The constructor runs the parent binding first and
 * then looks up each field by id. unbind clears these fields and then lets the parent clear its
 * own. It may be called only once per binding.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.IconEditText;

public class MyAccountProfileFragment_ViewBinding extends MyAccountFragment_ViewBinding {
  private MyAccountProfileFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view has a different type, so the
   * layout must define all eight views.
   */
  public MyAccountProfileFragment_ViewBinding(MyAccountProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    target.spinnerBody = Utils.findRequiredViewAsType(source, R.id.spinnerGoalBody, "field 'spinnerBody'", Spinner.class);
    target.spinnerMental = Utils.findRequiredViewAsType(source, R.id.spinnerGoalMental, "field 'spinnerMental'", Spinner.class);
    target.spinnerTime = Utils.findRequiredViewAsType(source, R.id.spinnerTime, "field 'spinnerTime'", Spinner.class);
    target.iconEditName = Utils.findRequiredViewAsType(source, R.id.iconEditName, "field 'iconEditName'", IconEditText.class);
    target.iconEditPhone = Utils.findRequiredViewAsType(source, R.id.iconEditPhone, "field 'iconEditPhone'", IconEditText.class);
    target.iconEditEmail = Utils.findRequiredViewAsType(source, R.id.iconEditEmail, "field 'iconEditEmail'", IconEditText.class);
    target.iconEditBirthday = Utils.findRequiredViewAsType(source, R.id.iconEditBirthday, "field 'iconEditBirthday'", IconEditText.class);
    target.iconEditPassword = Utils.findRequiredViewAsType(source, R.id.iconEditPassword, "field 'iconEditPassword'", IconEditText.class);
  }

  @Override
  public void unbind() {
    MyAccountProfileFragment target = this.target;
    // Clearing target marks this binding as spent, so a repeated unbind fails here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerBody = null;
    target.spinnerMental = null;
    target.spinnerTime = null;
    target.iconEditName = null;
    target.iconEditPhone = null;
    target.iconEditEmail = null;
    target.iconEditBirthday = null;
    target.iconEditPassword = null;

    // The parent's bindings are released only after this class has cleared its own fields.
    super.unbind();
  }
}
