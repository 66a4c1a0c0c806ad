/*
 * Finds the agenda fragment's list, empty message and add button in the inflated layout and
 * assigns them to its fields, then nulls them on unbind. The parent binding runs first on bind and
 * last on unbind.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyAgendFragment_ViewBinding extends MainFragment_ViewBinding {
  private MyAgendFragment target;

  @UiThread
  public MyAgendFragment_ViewBinding(MyAgendFragment target, View source) {
    super(target, source);

    this.target = target;

    // The list uses the same view id as the history screen's list.
    target.recyclerMyAgend = Utils.findRequiredViewAsType(source, R.id.recyclerHistorial, "field 'recyclerMyAgend'", RecyclerView.class);
    target.textViewEmptyMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessageEmpty, "field 'textViewEmptyMessage'", TextViewPlus.class);
    target.buttonAddAgend = Utils.findRequiredViewAsType(source, R.id.buttonAddAgend, "field 'buttonAddAgend'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MyAgendFragment target = this.target;
    // Calling unbind twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerMyAgend = null;
    target.textViewEmptyMessage = null;
    target.buttonAddAgend = null;

    super.unbind();
  }
}
