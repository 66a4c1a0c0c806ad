/*
 * Looks up the pay method row's two containers, three image buttons and three text fields by id in
 * a source view and assigns them to the target's fields; unbind later sets them all back to null
 * so the views are no longer held. Each lookup fails with an exception naming the field when the
 * id is missing or the view has another type.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class PayMethodView_ViewBinding implements Unbinder {
  private PayMethodView target;

  /**
   * Passing the target twice makes the view search its own hierarchy for the ids.
   */
  public PayMethodView_ViewBinding(PayMethodView target) {
    this(target, target);
  }

  public PayMethodView_ViewBinding(PayMethodView target, View source) {
    this.target = target;

    target.containerOptions = Utils.findRequiredViewAsType(source, R.id.containerOptions, "field 'containerOptions'", LinearLayout.class);
    target.containerInfo = Utils.findRequiredViewAsType(source, R.id.containerInfo, "field 'containerInfo'", RelativeLayout.class);
    target.buttonOptions = Utils.findRequiredViewAsType(source, R.id.menuButtonPoints, "field 'buttonOptions'", ImageButton.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", ImageButton.class);
    target.textNameCreditCard = Utils.findRequiredViewAsType(source, R.id.textNameCreditCard, "field 'textNameCreditCard'", TextViewPlus.class);
    target.textNumberPayMethod = Utils.findRequiredViewAsType(source, R.id.textNumberPayMethod, "field 'textNumberPayMethod'", TextViewPlus.class);
    target.textDateExpiration = Utils.findRequiredViewAsType(source, R.id.textDateExpiration, "field 'textDateExpiration'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    PayMethodView target = this.target;
    // The target reference is cleared before the fields, so calling unbind twice throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerOptions = null;
    target.containerInfo = null;
    target.buttonOptions = null;
    target.buttonClose = null;
    target.buttonDelete = null;
    target.textNameCreditCard = null;
    target.textNumberPayMethod = null;
    target.textDateExpiration = null;
  }
}
