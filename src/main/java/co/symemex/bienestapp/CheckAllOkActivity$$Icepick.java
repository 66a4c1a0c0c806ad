/*
 * Saves and restores the activity's four @State fields (order, selected pack, pay method and
 * payment response) to and from a Bundle as Serializable values, so they survive recreation of
 * CheckAllOkActivity. save writes after the superclass has written, and restore reads before
 * handing off to the superclass.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.models.PayResponse;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CheckAllOkActivity$$Icepick<T extends CheckAllOkActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.CheckAllOkActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no earlier state, as on a first launch, so the fields keep
    // their current values.
    if (state == null) {
      return;
    }
    target.order = (Order) H.getSerializable(state, "order");
    target.packSelected = (PackPrice) H.getSerializable(state, "packSelected");
    target.payMethod = (PayMethod) H.getSerializable(state, "payMethod");
    target.payResponsePaymentez = (PayResponse) H.getSerializable(state, "payResponsePaymentez");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // These key strings must match the ones read in restore, or the values come back null.
    H.putSerializable(state, "order", target.order);
    H.putSerializable(state, "packSelected", target.packSelected);
    H.putSerializable(state, "payMethod", target.payMethod);
    H.putSerializable(state, "payResponsePaymentez", target.payResponsePaymentez);
  }
}
