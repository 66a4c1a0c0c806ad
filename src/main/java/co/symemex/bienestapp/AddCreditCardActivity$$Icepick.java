/*
 * Copies an AddCreditCardActivity's order, selected pack and pay method into a saved-state Bundle
 * and reads them back, as serializable entries passed through a shared helper. Saving runs the
 * parent's save first and then writes the three fields. Restoring reads the three fields first and
 * then runs the parent's restore.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddCreditCardActivity$$Icepick<T extends AddCreditCardActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The helper is built with this class's name as a key prefix and with the shared bundler map,
   * and every get and put below goes through it.
   */
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.AddCreditCardActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, as on a first launch, the fields keep their current values and the
    // parent restore is skipped too.
    if (state == null) return;
    target.order = (Order) H.getSerializable(state, "order");
    target.packSelected = (PackPrice) H.getSerializable(state, "packSelected");
    target.payMethod = (PayMethod) H.getSerializable(state, "payMethod");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "order", target.order);
    H.putSerializable(state, "packSelected", target.packSelected);
    H.putSerializable(state, "payMethod", target.payMethod);
  }
}
