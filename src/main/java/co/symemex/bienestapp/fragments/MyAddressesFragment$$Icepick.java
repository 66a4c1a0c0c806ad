/*
 * Copies the fragment's address field into a Bundle on save and back out on restore. Each method
 * chains to the parent injector, and keys go through a helper built with this class's prefix and
 * the bundler map.
 */
package co.symemex.bienestapp.fragments;

import android.os.Bundle;

import co.symemex.bienestapp.models.Address;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MyAddressesFragment$$Icepick<T extends MyAddressesFragment> extends Injector.Object<T> {
  private final static Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H
      = new Injector.Helper("co.symemex.bienestapp.fragments.MyAddressesFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle the field keeps its current value and the parent restore is skipped as
    // well.
    if (state == null) return;
    target.address = H.getSerializable(state, "address");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "address", target.address);
  }
}
