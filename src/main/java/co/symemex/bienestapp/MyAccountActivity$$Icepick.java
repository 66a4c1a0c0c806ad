/*
 * Copies MyAccountActivity's account and filePathImage fields into a Bundle on save and back on
 * restore, through an Injector.Helper built with this class's name as prefix. Save calls the
 * parent injector before writing these fields, and restore calls it after reading them.
 */
package co.symemex.bienestapp;

import android.os.Bundle;

import co.symemex.bienestapp.models.Account;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Icepick: generated
public class MyAccountActivity$$Icepick<T extends MyAccountActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("co.symemex.bienestapp.MyAccountActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their defaults and the parent injector
    // is not called.
    if (state == null) return;
    target.account = H.getSerializable(state, "account");
    target.filePathImage = H.getString(state, "filePathImage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "account", target.account);
    H.putString(state, "filePathImage", target.filePathImage);
  }
}
