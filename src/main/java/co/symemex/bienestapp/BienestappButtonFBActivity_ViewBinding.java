/*
 * Looks up the activity's required login button in the given root view and assigns it to the
 * activity's field, then clears that field on unbind, chaining to the parent binding for inherited
 * views.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class BienestappButtonFBActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private BienestappButtonFBActivity target;

  public BienestappButtonFBActivity_ViewBinding(BienestappButtonFBActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BienestappButtonFBActivity_ViewBinding(BienestappButtonFBActivity target, View source) {
    super(target, source);

    this.target = target;

    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
  }

  @Override
  public void unbind() {
    BienestappButtonFBActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;

    super.unbind();
  }
}
