/*
 * Looks up the eight views of AsignedBienestapperFragment by id in the inflated layout and clears
 * them again in unbind. The toolbar title and doubts button are bound first by
 * MainFragment_ViewBinding.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AsignedBienestapperFragment_ViewBinding extends MainFragment_ViewBinding {
  private AsignedBienestapperFragment target;

  /**
   * super must run first so the shared toolbar fields are set before the subclass ones. Each
   * required lookup throws, naming the field, when its id is absent or the view has the wrong
   * type.
   */
  @UiThread
  public AsignedBienestapperFragment_ViewBinding(AsignedBienestapperFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.photoBienestapper = Utils.findRequiredViewAsType(source, R.id.photoBienestapper, "field 'photoBienestapper'", CircleImageView.class);
    target.textNameBienestapper = Utils.findRequiredViewAsType(source, R.id.textNameBienestapper, "field 'textNameBienestapper'", TextViewPlus.class);
    target.textUserYourBienestapper = Utils.findRequiredViewAsType(source, R.id.textUserYourBienestapper, "field 'textUserYourBienestapper'", TextViewPlus.class);
    target.textLabelContact = Utils.findRequiredViewAsType(source, R.id.textLabelContact, "field 'textLabelContact'", TextViewPlus.class);
    // The field name differs from the layout id here: iconTextPlace is bound to iconTextAddress.
    target.iconTextPlace = Utils.findRequiredViewAsType(source, R.id.iconTextAddress, "field 'iconTextPlace'", IconTextView.class);
    target.iconTextDate = Utils.findRequiredViewAsType(source, R.id.iconTextDate, "field 'iconTextDate'", IconTextView.class);
    target.iconTextTime = Utils.findRequiredViewAsType(source, R.id.iconTextTime, "field 'iconTextTime'", IconTextView.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.buttonDone, "field 'buttonDone'", ButtonPlus.class);
  }

  @Override
  public void unbind() {
    AsignedBienestapperFragment target = this.target;
    // Unbinding twice throws. The target reference is dropped before its fields are nulled, and
    // the superclass clears the toolbar fields last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoBienestapper = null;
    target.textNameBienestapper = null;
    target.textUserYourBienestapper = null;
    target.textLabelContact = null;
    target.iconTextPlace = null;
    target.iconTextDate = null;
    target.iconTextTime = null;
    target.buttonDone = null;

    super.unbind();
  }
}
