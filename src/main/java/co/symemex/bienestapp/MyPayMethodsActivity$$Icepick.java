/*
 * Copies MyPayMethodsActivity's order and packSelected fields into a Bundle on save and back on
 * restore, both as Serializable values, through a Helper built with this class's name as prefix.
 * packSelectedQty and bagTypePay are not handled here.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Icepick: generated
public class MyPayMethodsActivity$$Icepick<T extends MyPayMethodsActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.MyPayMethodsActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With a null Bundle nothing is read and the parent injector is skipped.
    if (state == null) return;
    target.order = H.getSerializable(state, "order");
    target.packSelected = H.getSerializable(state, "packSelected");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "order", target.order);
    H.putSerializable(state, "packSelected", target.packSelected);
  }
}
