/*
 * Saves and restores the selected pack, the order and the cash payment type of a
 * HowManySessionsActivity through a Bundle, each as a Serializable under its field name.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PaymentType;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class HowManySessionsActivity$$Icepick<T extends HowManySessionsActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.HowManySessionsActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no bundle nothing is touched, neither these fields nor the parent's.
    if (state == null) {
      return;
    }
    target.packSelected = (PackPrice) H.getSerializable(state, "packSelected");
    target.order = (Order) H.getSerializable(state, "order");
    target.typeCash = (PaymentType) H.getSerializable(state, "typeCash");
    // The parent restores after these fields, while in save the parent writes first, so the two
    // methods run in mirrored order.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "packSelected", target.packSelected);
    H.putSerializable(state, "order", target.order);
    H.putSerializable(state, "typeCash", target.typeCash);
  }
}
