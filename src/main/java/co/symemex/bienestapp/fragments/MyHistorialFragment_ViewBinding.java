/*
 * Finds the history fragment's list and empty message in the inflated layout and assigns them to
 * its fields, then nulls them on unbind. The parent binding runs first on bind and last on unbind.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class MyHistorialFragment_ViewBinding extends MainFragment_ViewBinding {
  private MyHistorialFragment target;

  @UiThread
  public MyHistorialFragment_ViewBinding(MyHistorialFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recyclerHistorial, "field 'recyclerHistorial'", RecyclerView.class);
    target.textViewMessageEmpty = Utils.findRequiredViewAsType(source, R.id.textViewMessageEmpty, "field 'textViewMessageEmpty'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    MyHistorialFragment target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerHistorial = null;
    target.textViewMessageEmpty = null;

    super.unbind();
  }
}
