/*
 * Saves and restores the order and numberInBag fields of a DiscountMyBagActivity through a Bundle,
 * under keys named after the fields. The helper is given the class-qualified key prefix and the
 * shared bundler map.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class DiscountMyBagActivity$$Icepick<T extends DiscountMyBagActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.DiscountMyBagActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields keep their initial values and the parent
    // restore is skipped too.
    if (state == null) {
      return;
    }
    target.order = (Order) H.getSerializable(state, "order");
    target.numberInBag = H.getInt(state, "numberInBag");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "order", target.order);
    H.putInt(state, "numberInBag", target.numberInBag);
  }
}
