/*
 * Looks up the training button's image view, title and description by id in a source view, assigns
 * them to the target, and clears them again on unbind. A missing id or a wrong view type makes the
 * lookup throw with the field's name; a second unbind throws because the target is already
 * cleared.
 */
package co.symemex.bienestapp.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class TrainingButton_ViewBinding implements Unbinder {
  private TrainingButton target;

  public TrainingButton_ViewBinding(TrainingButton target) {
    this(target, target);
  }

  public TrainingButton_ViewBinding(TrainingButton target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextViewPlus.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    TrainingButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textTitle = null;
    target.textDescription = null;
  }
}
