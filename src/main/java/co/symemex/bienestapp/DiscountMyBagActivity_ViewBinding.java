/*
 * Binds the textNumberInBag view of a DiscountMyBagActivity, searching the window's decor view
 * when no source view is given, and clears it again on unbind.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.TextViewPlus;

public class DiscountMyBagActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private DiscountMyBagActivity target;

  public DiscountMyBagActivity_ViewBinding(DiscountMyBagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscountMyBagActivity_ViewBinding(DiscountMyBagActivity target, View source) {
    super(target, source);

    this.target = target;

    target.textNumberInBag = Utils.findRequiredViewAsType(source, R.id.textNumberInBag, "field 'textNumberInBag'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    DiscountMyBagActivity target = this.target;
    // A second unbind finds target already null and throws; the field is cleared before the parent
    // unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNumberInBag = null;

    super.unbind();
  }
}
