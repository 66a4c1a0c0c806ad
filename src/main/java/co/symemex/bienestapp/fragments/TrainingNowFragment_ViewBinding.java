/*
 * Connects TrainingNowFragment's three views to the layout. The constructor looks each one up by
 * id in the source view and stores it in the fragment's field, failing if it is missing or of
 * another type. unbind clears the fields before the superclass's own unbind.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

import com.github.lzyzsd.circleprogress.DonutProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class TrainingNowFragment_ViewBinding extends MainFragment_ViewBinding {
  private TrainingNowFragment target;

  public TrainingNowFragment_ViewBinding(TrainingNowFragment target, View source) {
    super(target, source);

    this.target = target;

    target.photoBienestapper = Utils.findRequiredViewAsType(source, R.id.photoBienestapper, "field 'photoBienestapper'", CircleImageView.class);
    target.progressTraining = Utils.findRequiredViewAsType(source, R.id.donutProgress, "field 'progressTraining'", DonutProgress.class);
    target.textNameBienestapper = Utils.findRequiredViewAsType(source, R.id.textNameBienestapper, "field 'textNameBienestapper'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    TrainingNowFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoBienestapper = null;
    target.progressTraining = null;
    target.textNameBienestapper = null;

    super.unbind();
  }
}
