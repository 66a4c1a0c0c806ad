/*
 * Binds MainFragment's toolbar title and doubts button by id and clears them in unbind. The
 * subclass bindings extend this class and call it first, so each layout they bind must contain
 * both views.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitleTopBar, "field 'textTitle'", TextViewPlus.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.buttonDoubts, "field 'linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Throws if unbind is called a second time, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.linear = null;
  }
}
