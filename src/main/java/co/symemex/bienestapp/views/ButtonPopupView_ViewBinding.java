/*
 * Fills ButtonPopupView's buttonIcon and containerFramelayout from the source hierarchy. It throws
 * IllegalStateException if either id is missing or has the wrong view type. unbind nulls both
 * fields, and a second call throws.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;

public class ButtonPopupView_ViewBinding implements Unbinder {
  private ButtonPopupView target;

  /**
   * Passing the target as its own source fits content inflated into the popup view itself.
   */
  public ButtonPopupView_ViewBinding(ButtonPopupView target) {
    this(target, target);
  }

  public ButtonPopupView_ViewBinding(ButtonPopupView target, View source) {
    this.target = target;

    target.buttonIcon = Utils.findRequiredViewAsType(source, R.id.popupButtonIcon, "field 'buttonIcon'", ButtonIcon.class);
    target.containerFramelayout = Utils.findRequiredViewAsType(source, R.id.containerFramelayout, "field 'containerFramelayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ButtonPopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonIcon = null;
    target.containerFramelayout = null;
  }
}
