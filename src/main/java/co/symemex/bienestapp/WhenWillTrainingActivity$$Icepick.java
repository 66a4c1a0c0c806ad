/*
 * Saves and restores four fields of WhenWillTrainingActivity in a Bundle through HELPER, which
 * keys each entry by this class-name prefix plus the field name. save writes the superclass state
 * first, then the four fields. restore reads the four fields, then lets the superclass restore.
 * The key strings must match between the two methods, or a restored field would not get its saved
 * value back.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Order;

import icepick.Bundler;
import icepick.Injector;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WhenWillTrainingActivity$$Icepick<T extends WhenWillTrainingActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("co.symemex.bienestapp.WhenWillTrainingActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means there is nothing to restore, so the fields keep the values they were
    // declared with.
    if (state == null) {
      return;
    }
    target.calendarDate = (Calendar) HELPER.getSerializable(state, "calendarDate");
    target.calendarTime = (Calendar) HELPER.getSerializable(state, "calendarTime");
    // The order read here is overwritten in onCreate whenever the starting Intent carries an
    // "order" extra.
    target.order = (Order) HELPER.getSerializable(state, "order");
    target.numberInBag = HELPER.getInt(state, "numberInBag");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putSerializable(state, "calendarDate", target.calendarDate);
    HELPER.putSerializable(state, "calendarTime", target.calendarTime);
    HELPER.putSerializable(state, "order", target.order);
    HELPER.putInt(state, "numberInBag", target.numberInBag);
  }
}
