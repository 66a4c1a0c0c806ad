/*
 * Fills the five view fields of MyPayMethodsFragment from the inflated layout after the superclass
 * binds MainFragment's fields, and clears them again on unbind.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyPayMethodsFragment_ViewBinding extends MainFragment_ViewBinding {
  private MyPayMethodsFragment target;

  public MyPayMethodsFragment_ViewBinding(MyPayMethodsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, naming the field in the message.
    target.containerList = Utils.findRequiredViewAsType(source, R.id.containerListPayMethods, "field 'containerList'", RelativeLayout.class);
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.containerEmptyListPayMethod, "field 'containerEmpty'", LinearLayout.class);
    target.recyclerAddress = Utils.findRequiredViewAsType(source, R.id.recyclerAddress, "field 'recyclerAddress'", RecyclerView.class);
    target.buttonAddPayMethod = Utils.findRequiredViewAsType(source, R.id.buttonAddPayMethod, "field 'buttonAddPayMethod'", FloatingActionButton.class);
    target.buttonAddPayMethodList = Utils.findRequiredViewAsType(source, R.id.buttonAddPayMethodList, "field 'buttonAddPayMethodList'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MyPayMethodsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerList = null;
    target.containerEmpty = null;
    target.recyclerAddress = null;
    target.buttonAddPayMethod = null;
    target.buttonAddPayMethodList = null;

    // The superclass clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
