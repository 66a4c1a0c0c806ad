/*
 * Connects MyAccountMeasureFragment's seven measurement fields to their views in an inflated
 * layout, and later disconnects them. The constructor lets the parent binding run first and then
 * looks up each field by id. unbind clears these fields before delegating to the parent, and it
 * refuses a second call.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.IconEditText;

public class MyAccountMeasureFragment_ViewBinding extends MyAccountFragment_ViewBinding {
  private MyAccountMeasureFragment target;

  public MyAccountMeasureFragment_ViewBinding(MyAccountMeasureFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not an IconEditText, so
    // the layout must contain all seven.
    target.iconEditWeight = Utils.findRequiredViewAsType(source, R.id.iconEditWeight, "field 'iconEditWeight'", IconEditText.class);
    target.iconEditHeight = Utils.findRequiredViewAsType(source, R.id.iconEditHeight, "field 'iconEditHeight'", IconEditText.class);
    target.iconEditChest = Utils.findRequiredViewAsType(source, R.id.iconEditChest, "field 'iconEditChest'", IconEditText.class);
    target.iconEditArm = Utils.findRequiredViewAsType(source, R.id.iconEditArm, "field 'iconEditArm'", IconEditText.class);
    target.iconEditWaist = Utils.findRequiredViewAsType(source, R.id.iconEditWaist, "field 'iconEditWaist'", IconEditText.class);
    target.iconEditHip = Utils.findRequiredViewAsType(source, R.id.iconEditHip, "field 'iconEditHip'", IconEditText.class);
    target.iconEditLeg = Utils.findRequiredViewAsType(source, R.id.iconEditLeg, "field 'iconEditLeg'", IconEditText.class);
  }

  @Override
  public void unbind() {
    MyAccountMeasureFragment target = this.target;
    // target also serves as the bound flag. It is null after the first unbind, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconEditWeight = null;
    target.iconEditHeight = null;
    target.iconEditChest = null;
    target.iconEditArm = null;
    target.iconEditWaist = null;
    target.iconEditHip = null;
    target.iconEditLeg = null;

    // Subclass fields are cleared first, then the parent clears whatever it bound.
    super.unbind();
  }
}
