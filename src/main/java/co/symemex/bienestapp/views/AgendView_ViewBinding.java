/*
 * Connects AgendView's bound fields to views in a source hierarchy and later clears them. When
 * bind is called on an AgendView, ButterKnife finds this class by the target's class name plus
 * _ViewBinding and calls the two-argument constructor. That constructor looks up each id under
 * source and assigns the cast view to the matching field, even where the names differ, such as
 * photoBienestapper into photoTraining. unbind drops the target and nulls the same fields.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class AgendView_ViewBinding implements Unbinder {
  private AgendView target;

  /**
   * Uses the target as its own source, which fits views whose layout was inflated into themselves.
   */
  public AgendView_ViewBinding(AgendView target) {
    this(target, target);
  }

  public AgendView_ViewBinding(AgendView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
    // under source or the view has another type. The lookups do not depend on each other, so their
    // order is free.
    target.containerOptions = Utils.findRequiredViewAsType(source, R.id.containerOptions, "field 'containerOptions'", LinearLayout.class);
    target.buttonOptions = Utils.findRequiredViewAsType(source, R.id.menuButtonPoints, "field 'buttonOptions'", ImageButton.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    target.photoTraining = Utils.findRequiredViewAsType(source, R.id.photoBienestapper, "field 'photoTraining'", ImageView.class);
    target.textTypeTraining = Utils.findRequiredViewAsType(source, R.id.textTypeTraining, "field 'textTypeTraining'", TextViewPlus.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", IconTextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", IconTextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", IconTextView.class);
    target.textBienestapper = Utils.findRequiredViewAsType(source, R.id.textNameBienestapper, "field 'textBienestapper'", TextViewPlus.class);
    target.textTypePay = Utils.findRequiredViewAsType(source, R.id.textTypePay, "field 'textTypePay'", TextViewPlus.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AgendView target = this.target;
    // Clearing this.target first makes a second unbind fail at this check instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view fields read null, so AgendView code that runs later and touches them
    // fails.
    target.containerOptions = null;
    target.buttonOptions = null;
    target.buttonClose = null;
    target.photoTraining = null;
    target.textTypeTraining = null;
    target.textDate = null;
    target.textAddress = null;
    target.textTime = null;
    target.textBienestapper = null;
    target.textTypePay = null;
    target.buttonDelete = null;
  }
}
