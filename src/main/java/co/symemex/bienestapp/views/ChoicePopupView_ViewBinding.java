/*
 * Assigns ChoicePopupView's title, negative button and two option views from a source hierarchy.
 * Each id is looked up under source and cast to the field's type, and IllegalStateException naming
 * the field results when one is missing. unbind drops the target before nulling the four fields,
 * so the check at its start makes a repeated call throw.
 */
package co.symemex.bienestapp.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;

public class ChoicePopupView_ViewBinding implements Unbinder {
  private ChoicePopupView target;

  /**
   * Uses the target as the source, since the popup layout is inflated into the view itself.
   */
  public ChoicePopupView_ViewBinding(ChoicePopupView target) {
    this(target, target);
  }

  public ChoicePopupView_ViewBinding(ChoicePopupView target, View source) {
    this.target = target;

    target.buttonNegative = Utils.findRequiredViewAsType(source, R.id.buttonNegative, "field 'buttonNegative'", ButtonPlus.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titlePopupConfirm, "field 'textTitle'", TextViewPlus.class);
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.choice_photo, "field 'imagePhoto'", IconTextView.class);
    target.imageImage = Utils.findRequiredViewAsType(source, R.id.choice_image, "field 'imageImage'", IconTextView.class);
  }

  @Override
  public void unbind() {
    ChoicePopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNegative = null;
    target.textTitle = null;
    target.imagePhoto = null;
    target.imageImage = null;
  }
}
