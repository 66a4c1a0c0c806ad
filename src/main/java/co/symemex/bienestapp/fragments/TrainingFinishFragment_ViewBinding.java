/*
 * Fills the five view fields of TrainingFinishFragment from the inflated layout after the
 * superclass binds MainFragment's fields. On unbind it clears them before the superclass clears
 * its own.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.RatingBar;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.EditTextPlus;
import co.symemex.bienestapp.util.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class TrainingFinishFragment_ViewBinding extends MainFragment_ViewBinding {
  private TrainingFinishFragment target;

  public TrainingFinishFragment_ViewBinding(TrainingFinishFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has another class, so the
    // layout must hold all five views with these types.
    target.photoBienestapper = Utils.findRequiredViewAsType(source, R.id.photoBienestapper, "field 'photoBienestapper'", CircleImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBarQualify, "field 'ratingBar'", RatingBar.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", ButtonPlus.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditTextPlus.class);
    target.textNameBienestapper = Utils.findRequiredViewAsType(source, R.id.textNameBienestapper, "field 'textNameBienestapper'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    TrainingFinishFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoBienestapper = null;
    target.ratingBar = null;
    target.buttonSave = null;
    target.editComment = null;
    target.textNameBienestapper = null;

    super.unbind();
  }
}
