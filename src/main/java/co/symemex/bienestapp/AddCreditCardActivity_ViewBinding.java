/*
 * Finds the activity's seven views inside a root view and assigns them to its fields. Each lookup
 * fails if the view is missing or has the wrong type. unbind clears those fields and then runs the
 * parent's unbind. The parent's binding runs first in the constructor, so its views are set before
 * these.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import co.symemex.bienestapp.views.IconEditText;

public class AddCreditCardActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private AddCreditCardActivity target;

  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
    // With no root given, the views are searched for in the window's decor view, which covers the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iconEditNameCC = Utils.findRequiredViewAsType(source, R.id.iconEditNameCC, "field 'iconEditNameCC'", IconEditText.class);
    // The field name and the layout id differ here. The layout uses iconEditNumberCard for the
    // card number field.
    target.iconEditNumberCC = Utils.findRequiredViewAsType(source, R.id.iconEditNumberCard, "field 'iconEditNumberCC'", IconEditText.class);
    target.iconEditDueDate = Utils.findRequiredViewAsType(source, R.id.iconEditDueDate, "field 'iconEditDueDate'", IconEditText.class);
    target.iconEditCOC = Utils.findRequiredViewAsType(source, R.id.iconEditCodeCOC, "field 'iconEditCOC'", IconEditText.class);
    target.containerNativeForm = Utils.findRequiredViewAsType(source, R.id.containerNativeForm, "field 'containerNativeForm'", RelativeLayout.class);
    target.containerWebForm = Utils.findRequiredViewAsType(source, R.id.containerWebForm, "field 'containerWebForm'", RelativeLayout.class);
    target.webFormAdd = Utils.findRequiredViewAsType(source, R.id.webFormAdd, "field 'webFormAdd'", WebView.class);
  }

  @Override
  public void unbind() {
    AddCreditCardActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconEditNameCC = null;
    target.iconEditNumberCC = null;
    target.iconEditDueDate = null;
    target.iconEditCOC = null;
    target.containerNativeForm = null;
    target.containerWebForm = null;
    target.webFormAdd = null;

    // The parent clears its own views only after this class has cleared the activity's fields.
    super.unbind();
  }
}
