/*
 * Binds a payment method row holder to its layout: the constructor looks up the payMethodView
 * child in the source view and assigns it to the holder, and unbind nulls that field and the
 * target, throwing IllegalStateException if called after the bindings were already cleared.
 */
package co.symemex.bienestapp.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.PayMethodView;

public class PayMethodAdapter$PayMethodViewHolder_ViewBinding implements Unbinder {
  private PayMethodAdapter.PayMethodViewHolder target;

  public PayMethodAdapter$PayMethodViewHolder_ViewBinding(PayMethodAdapter.PayMethodViewHolder target,
      View source) {
    this.target = target;

    target.payMethodView = Utils.findRequiredViewAsType(source, R.id.payMethodView, "field 'payMethodView'", PayMethodView.class);
  }

  @Override
  public void unbind() {
    PayMethodAdapter.PayMethodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payMethodView = null;
  }
}
