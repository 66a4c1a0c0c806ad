/*
 * Connects the fields of AgendedBienestappFragment to views in the inflated layout by id, after
 * the superclass has bound the toolbar title and doubts button. unbind sets the fields back to
 * null, so the fragment holds no views once its view is gone.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconTextView;

public class AgendedBienestappFragment_ViewBinding extends MainFragment_ViewBinding {
  private AgendedBienestappFragment target;

  @UiThread
  public AgendedBienestappFragment_ViewBinding(AgendedBienestappFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the field name in the message if the id is absent or the view has a
    // different type. The field iconTextPlace is bound to the id iconTextAddress.
    target.iconTextPlace = Utils.findRequiredViewAsType(source, R.id.iconTextAddress, "field 'iconTextPlace'", IconTextView.class);
    target.iconTextDateTime = Utils.findRequiredViewAsType(source, R.id.iconTextDate, "field 'iconTextDateTime'", IconTextView.class);
    target.iconTextBought = Utils.findRequiredViewAsType(source, R.id.iconTextBought, "field 'iconTextBought'", IconTextView.class);
    target.textSuccessPay = Utils.findRequiredViewAsType(source, R.id.textSuccessPay, "field 'textSuccessPay'", TextViewPlus.class);
    target.buttonOnUnderstand = Utils.findRequiredViewAsType(source, R.id.buttonOnUnderstand, "field 'buttonOnUnderstand'", ButtonPlus.class);
  }

  @Override
  public void unbind() {
    AgendedBienestappFragment target = this.target;
    // A second unbind throws because target is cleared on the first. The superclass unbind runs
    // last and clears the toolbar fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconTextPlace = null;
    target.iconTextDateTime = null;
    target.iconTextBought = null;
    target.textSuccessPay = null;
    target.buttonOnUnderstand = null;

    super.unbind();
  }
}
