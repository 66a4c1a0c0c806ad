/*
 * Saves three fields of the activity into a Bundle and restores them under keys prefixed with the
 * helper's class-name string: selectedLocation as a Parcelable, and address and order as
 * Serializable. save writes the parent's state first, and restore reads it last.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.models.Order;

import com.google.android.gms.maps.model.LatLng;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WhereWillTrainingActivity$$Icepick<T extends WhereWillTrainingActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.WhereWillTrainingActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the fields at their initial values and skips the parent restore.
    if (state == null) {
      return;
    }
    target.selectedLocation = (LatLng) H.getParcelable(state, "selectedLocation");
    target.address = (Address) H.getSerializable(state, "address");
    target.order = (Order) H.getSerializable(state, "order");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "selectedLocation", target.selectedLocation);
    H.putSerializable(state, "address", target.address);
    H.putSerializable(state, "order", target.order);
  }
}
