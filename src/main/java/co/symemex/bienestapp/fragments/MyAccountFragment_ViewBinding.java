/*
 * Binds MyAccountFragment's save button by id and sets it back to null in unbind, which throws if
 * called a second time.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;

public class MyAccountFragment_ViewBinding implements Unbinder {
  private MyAccountFragment target;

  @UiThread
  public MyAccountFragment_ViewBinding(MyAccountFragment target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks buttonSaveProfile or that view is not a ButtonPlus.
    target.buttonSaveProfile = Utils.findRequiredViewAsType(source, R.id.buttonSaveProfile, "field 'buttonSaveProfile'", ButtonPlus.class);
  }

  @Override
  public void unbind() {
    MyAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSaveProfile = null;
  }
}
