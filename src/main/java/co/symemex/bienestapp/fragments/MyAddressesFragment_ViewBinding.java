/*
 * Finds each annotated view of the addresses fragment in the inflated layout and assigns it to the
 * fragment's field. The parent binding handles the base fragment's views first in the constructor.
 * On unbind the fields are nulled and the parent unbinds last.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyAddressesFragment_ViewBinding extends MainFragment_ViewBinding {
  private MyAddressesFragment target;

  @UiThread
  public MyAddressesFragment_ViewBinding(MyAddressesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, so a
    // layout change that drops an id fails here at bind time.
    target.containerList = Utils.findRequiredViewAsType(source, R.id.containerListAddress, "field 'containerList'", RelativeLayout.class);
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.containerEmptyAddress, "field 'containerEmpty'", LinearLayout.class);
    target.recyclerAddress = Utils.findRequiredViewAsType(source, R.id.recyclerAddress, "field 'recyclerAddress'", RecyclerView.class);
    target.buttonAddEmpty = Utils.findRequiredViewAsType(source, R.id.buttonAddAddressE, "field 'buttonAddEmpty'", FloatingActionButton.class);
    target.buttonAddList = Utils.findRequiredViewAsType(source, R.id.buttonAddAddressL, "field 'buttonAddList'", FloatingActionButton.class);
    target.buttonAddVirtual = Utils.findRequiredViewAsType(source, R.id.buttonAddAddressV, "field 'buttonAddVirtual'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MyAddressesFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerList = null;
    target.containerEmpty = null;
    target.recyclerAddress = null;
    target.buttonAddEmpty = null;
    target.buttonAddList = null;
    target.buttonAddVirtual = null;

    // Runs after this class's own fields are nulled, reversing the constructor's order.
    super.unbind();
  }
}
