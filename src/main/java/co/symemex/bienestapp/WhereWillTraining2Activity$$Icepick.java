/*
 * Saves the activity's address and order fields into a state Bundle and reads them back, both as
 * Serializable values under the keys "address" and "order", with the parent injector handling any
 * inherited state.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.models.Order;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WhereWillTraining2Activity$$Icepick<T extends WhereWillTraining2Activity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H =
            new Injector.Helper("co.symemex.bienestapp.WhereWillTraining2Activity$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, as on a fresh start, so the fields keep
        // their current values.
        if (state == null) {
            return;
        }
        target.address = (co.symemex.bienestapp.models.Address) H.getSerializable(state, "address");
        target.order = (co.symemex.bienestapp.models.Order) H.getSerializable(state, "order");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSerializable(state, "address", target.address);
        H.putSerializable(state, "order", target.order);
    }
}
