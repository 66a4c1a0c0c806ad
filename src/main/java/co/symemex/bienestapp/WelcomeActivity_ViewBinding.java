/*
 * Binds the two views of WelcomeActivity by id from a source view, by default the window's decor
 * view, after the parent binding has bound its own. Each lookup is required, so a missing id or a
 * view of the wrong type fails the binding. unbind nulls both fields and then the parent's.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class WelcomeActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imageUser = Utils.findRequiredViewAsType(source, R.id.imageUser, "field 'imageUser'", CircleImageView.class);
    target.labelWelcomeUser = Utils.findRequiredViewAsType(source, R.id.labelWelcomeUser, "field 'labelWelcomeUser'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageUser = null;
    target.labelWelcomeUser = null;

    super.unbind();
  }
}
