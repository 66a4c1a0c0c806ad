/*
 * Lets a user sign in with email and password, request a password-reset email, or leave for
 * registration. onLogin calls validateForm, which checks both fields and only then calls the
 * static loginUser. loginUser first asks Firebase for a push token. Only inside that callback does
 * it send the credentials, so the server request always waits for Firebase to answer. On success
 * the shared Bienestapp instance is filled from the reply before the welcome screen opens. Every
 * success and error callback stops the progress dialog that was started before its request.
 */
package co.symemex.bienestapp;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.IconEditText;
import co.symemex.bienestapp.views.InputEditTextPopupView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

public class LoginActivity extends BienestappButtonFBActivity
{
    /**
     * ButterKnife.bind in onCreate fills these fields; the binding class assigns them directly.
     */
    @BindView(R.id.login_button) LoginButton facebookLogin;
    @BindView(R.id.iconEditEmail) IconEditText iconEditEmail;
    @BindView(R.id.iconEditPassword) IconEditText iconEditPassword;
    @BindView(R.id.textLabelDontHaveAccount) TextViewPlus textLabelDontHaveAccount;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding searches the window's
        // decor view for these ids.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initFacebookButtonConfig();

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.lets_start));

        // Html.fromHtml renders the markup stored in the string resource, so the label can show
        // styled text.
        textLabelDontHaveAccount.setText(
                Html.fromHtml(getString(R.string.dont_hace_account_yet)));

        // The accent typeface and the normal typeface are set to the same regular font.
        iconEditPassword.getEditText().setAccentTypeface(
                AndroUI.getFont(this, getString(R.string.font_regular)));

        iconEditPassword.getEditText().setTypeface(
                AndroUI.getFont(this, getString(R.string.font_regular)));
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void onLogin(View v)
    {
        validateForm();
    }

    // FUNCTIONS

    private void validateForm()
    {
        // The email is checked first, so at most one field shows an error at a time. Emptiness is
        // tested after trimming, so "   " is rejected. The email is sent trimmed, but the password
        // is sent untouched: " abc " goes to the server with its spaces.
        if (iconEditEmail.getText().toString().trim().isEmpty())
        {
            iconEditEmail.showError(getString(R.string.dont_let_empty_this_field));
        }
        else
        {
            if (iconEditPassword.getText().toString().trim().isEmpty())
            {
                iconEditPassword.showError(getString(R.string.dont_let_empty_this_field));
            }
            else
            {
                loginUser(this, iconEditEmail.getText().toString().trim(), iconEditPassword.getText().toString());
            }
        }
    }

    /**
     * Static and typed on BienestappActivity so any such activity can run this login flow and
     * receive its navigation and snackbars.
     */
    public static void loginUser(final BienestappActivity activity, String mail, String password)
    {
        activity.hideKeyboard();

        // The dialog stays up until one of the Volley callbacks below stops it.
        AndroUI.getInstance().startProgressDialog(activity);

        // fetch the push token; the login is sent once Firebase answers
        final String[] pushToken = {""};
        // The one-element array lets the anonymous listener write the token, because captured
        // locals must be effectively final.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<com.google.firebase.iid.InstanceIdResult> task) {
                        // On failure pushToken keeps its initial value.
                        if (task.isSuccessful()) {
                            // Get new Instance ID token
                            pushToken[0] = task.getResult().getToken();
                        }

                        // Runs inside onComplete whether or not Firebase succeeded, so the login
                        // is always attempted once Firebase answers.
                        Services.getInstance().loginUser(mail, password, pushToken[0],
                                new Response.Listener<JSONObject>()
                                {
                                    @Override
                                    public void onResponse (JSONObject response)
                                    {
                                        AndroUI.getInstance().stopProgressDialog();
                                        // The session is started and the user, fines and IP are
                                        // stored before navigation, so the welcome screen sees the
                                        // stored data. optJSONObject and optJSONArray yield null
                                        // for a missing key rather than throwing.
                                        Bienestapp.getInstance().startSesion(Bienestapp.LOGGED_TYPE_EMAIL, Bienestapp.getInstance().getToken());
                                        Bienestapp.getInstance().createUser(response.optJSONObject("user"), response.optJSONObject("token"));
                                        Bienestapp.getInstance().createMulcts(response.optJSONArray("fine"));
                                        Bienestapp.getInstance().setPublicIp(response.optString("ip"));
                                        activity.toWelcomeActivity();
                                    }
                                },
                                new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse (VolleyError e)
                                    {
                                        // If login fails
                                        AndroUI.getInstance().stopProgressDialog();
                                        // Only an HTTP 401 is reported as bad credentials. Any
                                        // other failure, including one with no network response
                                        // such as a timeout, goes to the general connection-error
                                        // handler along with the error.
                                        if (e != null &&
                                                e.networkResponse != null &&
                                                (e.networkResponse).statusCode == 401)
                                        {
                                            activity.showSnackbar(activity.getString(R.string.user_or_password_invalid));
                                        }
                                        else
                                        {
                                            activity.showGeneralConectionErrorSnackbar(e);
                                        }
                                    }
                                });
                    }
                });
    }

    // BASIC ACTIONS

    public void onForgotPassword (View v)
    {
        showResetPasswordPopup();
    }

    /**
     * Builds an input popup that asks for an email, shows it full screen, and then attaches the
     * yes/no actions.
     */
    public void showResetPasswordPopup()
    {
        final InputEditTextPopupView popup = new InputEditTextPopupView(this);
        // Combines the text class with the email variation so the keyboard offers an email layout.
        popup.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        popup.getEditText().setHint(R.string.enter_your_email);
        popup.getButtonNegative().setText(R.string.cancel);
        popup.getButtonAfirmative().setText(R.string.reset);
        popup.setTextTitle(getString(R.string.reset_your_password));

        // The final true makes the window focusable, which lets its EditText receive typing.
        final PopupWindow window = new PopupWindow(popup, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);

        // Resizing keeps the popup's content visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setTouchable(true);
        window.setFocusable (true);
        window.showAtLocation(popup, Gravity.CENTER, 0, 0);

        popup.setYesNoAction(new YesNoDecisive()
        {
            @Override
            public void actionYes()
            {
                String email = popup.getText().toString();
                // Only a blank entry is rejected; there is no format check. The text is sent as
                // typed, without trimming.
                if ((email == null) || email.trim().isEmpty())
                {
                    showToast(getString(R.string.enter_a_valid_email));
                }
                else {
                    callToForgotPassword(email);
                }
            }

            // Cancel needs no work here.
            @Override
            public void actionNo()
            {
            }
        });

        popup.setPopupWindow(window);
    }

    private void callToForgotPassword (final String email)
    {
        AndroUI.getInstance().startProgressDialog(this);

        // On error, the user sees a fixed message; the VolleyError is not inspected.
        Services.getInstance().forgotPasswordUser(email,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse (JSONObject response)
                    {
                        AndroUI.getInstance().stopProgressDialog();
                        // The confirmation message includes the address the user typed.
                        showToast("Se ha enviado un email a " + email);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse (VolleyError e)
                    {
                        AndroUI.getInstance().stopProgressDialog();

                        showSnackbar(getString(R.string.error_to_send_email_restore));
                    }
                });
    }

    // In case the user dont have an account
    public void onRegister (View v)
    {
        // Finishing first removes the login screen, so going back from registration does not
        // return here.
        finish();
        toRegisterActivity(null);
    }
}
