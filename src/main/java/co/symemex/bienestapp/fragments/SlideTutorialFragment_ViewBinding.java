/*
 * Binds the title, description and image views of SlideTutorialFragment from the inflated layout
 * and clears them on unbind. It implements Unbinder directly because the fragment extends plain
 * Fragment, so no superclass binding runs.
 */
package co.symemex.bienestapp.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class SlideTutorialFragment_ViewBinding implements Unbinder {
  private SlideTutorialFragment target;

  public SlideTutorialFragment_ViewBinding(SlideTutorialFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleSlide, "field 'textTitle'", TextViewPlus.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.descriptionSlide, "field 'textDescription'", TextViewPlus.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageTutorial, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SlideTutorialFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.imageView = null;
  }
}
