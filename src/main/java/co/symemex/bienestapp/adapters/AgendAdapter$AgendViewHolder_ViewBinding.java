/*
 * Binds an agenda row holder to its layout: the constructor finds the agendView child in the
 * source view and assigns it to the holder, and unbind nulls that field; calling unbind twice
 * throws IllegalStateException because target is already cleared.
 */
package co.symemex.bienestapp.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.AgendView;

public class AgendAdapter$AgendViewHolder_ViewBinding implements Unbinder {
  private AgendAdapter.AgendViewHolder target;

  public AgendAdapter$AgendViewHolder_ViewBinding(AgendAdapter.AgendViewHolder target,
      View source) {
    this.target = target;

    target.agendView = Utils.findRequiredViewAsType(source, R.id.agendView, "field 'agendView'", AgendView.class);
  }

  @Override
  public void unbind() {
    AgendAdapter.AgendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agendView = null;
  }
}
