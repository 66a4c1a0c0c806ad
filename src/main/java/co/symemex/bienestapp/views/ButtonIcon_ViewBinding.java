/*
 * Fills ButtonIcon's four bound fields from a source view and clears them on unbind. viewDivisor
 * is looked up without a type because the field is a plain View; the other three are cast to their
 * declared types. Each lookup fails with IllegalStateException when its id is missing. A second
 * unbind throws because the target was already dropped.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class ButtonIcon_ViewBinding implements Unbinder {
  private ButtonIcon target;

  public ButtonIcon_ViewBinding(ButtonIcon target) {
    this(target, target);
  }

  public ButtonIcon_ViewBinding(ButtonIcon target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.icon_button, "field 'imageIcon'", ImageView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.text_button, "field 'textview'", TextViewPlus.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.containerLinear, "field 'container'", LinearLayout.class);
    target.viewDivisor = Utils.findRequiredView(source, R.id.divisor, "field 'viewDivisor'");
  }

  @Override
  public void unbind() {
    ButtonIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textview = null;
    target.container = null;
    target.viewDivisor = null;
  }
}
