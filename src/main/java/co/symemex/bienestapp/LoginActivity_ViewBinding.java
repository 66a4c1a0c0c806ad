/*
 * Attaches LoginActivity's four views to its fields after the parent binding sets its own, and
 * nulls them on unbind. Each lookup throws IllegalStateException if its id is missing or has the
 * wrong type.
 */
package co.symemex.bienestapp;

import android.view.View;

import butterknife.internal.Utils;

import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconEditText;

import com.facebook.login.widget.LoginButton;

public class LoginActivity_ViewBinding extends BienestappButtonFBActivity_ViewBinding
{
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target)
    {
        // The decor view is the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.facebookLogin = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'facebookLogin'", LoginButton.class);
        target.iconEditEmail = Utils.findRequiredViewAsType(source, R.id.iconEditEmail, "field 'iconEditEmail'", IconEditText.class);
        target.iconEditPassword = Utils.findRequiredViewAsType(source, R.id.iconEditPassword, "field 'iconEditPassword'", IconEditText.class);
        target.textLabelDontHaveAccount = Utils.findRequiredViewAsType(source, R.id.textLabelDontHaveAccount, "field 'textLabelDontHaveAccount'", TextViewPlus.class);
    }

    @Override
    public void unbind()
    {
        // Reading the field into a local and clearing it makes a second unbind throw. The parent's
        // fields are released last.
        LoginActivity target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.facebookLogin = null;
        target.iconEditEmail = null;
        target.iconEditPassword = null;
        target.textLabelDontHaveAccount = null;

        super.unbind();
    }
}
