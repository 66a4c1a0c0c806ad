/*
 * Binds a history row holder to its layout: the constructor looks up the historialView child in
 * the source view and assigns it to the holder, and unbind nulls that field and the target,
 * throwing IllegalStateException if called after the bindings were already cleared.
 */
package co.symemex.bienestapp.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.views.HistorialView;

public class HistorialAdapter$HistorialViewHolder_ViewBinding implements Unbinder {
  private HistorialAdapter.HistorialViewHolder target;

  public HistorialAdapter$HistorialViewHolder_ViewBinding(HistorialAdapter.HistorialViewHolder target,
      View source) {
    this.target = target;

    target.historialView = Utils.findRequiredViewAsType(source, R.id.historialView, "field 'historialView'", HistorialView.class);
  }

  @Override
  public void unbind() {
    HistorialAdapter.HistorialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historialView = null;
  }
}
