/*
 * Fills BienestappActivity's bound fields from a view tree. textTitle and linear are looked up as
 * optional views with a type check, and coordinatorLayout with plain findViewById, so a missing id
 * leaves a field null. unbind nulls all three, and a second call throws IllegalStateException.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.util.TextViewPlus;

public class BienestappActivity_ViewBinding implements Unbinder {
  private BienestappActivity target;

  @UiThread
  public BienestappActivity_ViewBinding(BienestappActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BienestappActivity_ViewBinding(BienestappActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findOptionalViewAsType(source, R.id.textTitleTopBar, "field 'textTitle'", TextViewPlus.class);
    target.linear = Utils.findOptionalViewAsType(source, R.id.buttonDoubts, "field 'linear'", LinearLayout.class);
    target.coordinatorLayout = source.findViewById(R.id.coordinatorLayout);
  }

  @Override
  @CallSuper
  public void unbind() {
    BienestappActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.textTitle = null;
    target.linear = null;
    target.coordinatorLayout = null;
  }
}
