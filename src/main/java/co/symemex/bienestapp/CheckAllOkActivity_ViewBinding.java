/*
 * Finds each view the activity declares with @BindView by its id and assigns it into the
 * activity's field, after the parent binding has done its own lookups. It keeps the activity so
 * that unbind can null every field once, which makes a second unbind an error.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconTextView;

public class CheckAllOkActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private CheckAllOkActivity target;

  public CheckAllOkActivity_ViewBinding(CheckAllOkActivity target) {
    // Searches the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CheckAllOkActivity_ViewBinding(CheckAllOkActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different class;
    // the quoted field name is used in that error message.
    target.iconTextViewDate = Utils.findRequiredViewAsType(source, R.id.iconTextDate, "field 'iconTextViewDate'", IconTextView.class);
    target.iconTextViewAddress = Utils.findRequiredViewAsType(source, R.id.iconTextAddress, "field 'iconTextViewAddress'", IconTextView.class);
    target.imageTypeTraining = Utils.findRequiredViewAsType(source, R.id.imageTypeTraining, "field 'imageTypeTraining'", ImageView.class);
    target.textTypeTraining = Utils.findRequiredViewAsType(source, R.id.textTypeTraining, "field 'textTypeTraining'", TextViewPlus.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextViewPlus.class);
    target.textPromotional = Utils.findRequiredViewAsType(source, R.id.textPromotional, "field 'textPromotional'", TextViewPlus.class);
    target.btnAllOk = Utils.findRequiredViewAsType(source, R.id.allOk, "field 'btnAllOk'", ButtonPlus.class);
    target.labelImReadyForPay = Utils.findRequiredViewAsType(source, R.id.labelImReadyForPay, "field 'labelImReadyForPay'", TextViewPlus.class);
    target.containerPack = Utils.findRequiredViewAsType(source, R.id.containerPackSelected, "field 'containerPack'", RelativeLayout.class);
    target.textNumberSesions = Utils.findRequiredViewAsType(source, R.id.textNumberSesions, "field 'textNumberSesions'", TextViewPlus.class);
    target.labelTrainingDay = Utils.findRequiredViewAsType(source, R.id.textLabelTrainingDay, "field 'labelTrainingDay'", TextViewPlus.class);
    target.labelSessions = Utils.findRequiredViewAsType(source, R.id.textLabelSessions, "field 'labelSessions'", TextViewPlus.class);
    target.imageArrow = Utils.findRequiredViewAsType(source, R.id.imageArrowSession, "field 'imageArrow'", ImageView.class);
    target.textValuePay = Utils.findRequiredViewAsType(source, R.id.textValuePay, "field 'textValuePay'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    CheckAllOkActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.iconTextViewDate = null;
    target.iconTextViewAddress = null;
    target.imageTypeTraining = null;
    target.textTypeTraining = null;
    target.textTitle = null;
    target.textPromotional = null;
    target.btnAllOk = null;
    target.labelImReadyForPay = null;
    target.containerPack = null;
    target.textNumberSesions = null;
    target.labelTrainingDay = null;
    target.labelSessions = null;
    target.imageArrow = null;
    target.textValuePay = null;

    // The parent unbinds last, the reverse of the constructor, where it bound first.
    super.unbind();
  }
}
