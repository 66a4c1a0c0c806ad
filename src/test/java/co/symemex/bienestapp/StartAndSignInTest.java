/*
 * Covers getting into the app: the splash with and without a saved session, login field checks and
 * credentials, and the forgotten-password popup. One test also recreates a screen from a state
 * that was parceled before the session changed. The device push token is shadowed, so the login
 * test can check that the token is sent.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.InputType;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.views.InputEditTextPopupView;

import java.util.List;

import net.alexandroid.shpref.ShPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Swaps in the shadow that lets a test choose the push token the device reports.
 */
@Config(shadows = AppTest.DevicePushToken.class)
public class StartAndSignInTest extends AppTest {

    @Test
    public void splashWithoutSessionShowsTheIntroSlides() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.pagerTutorial);
        waitUntil(() -> pager.getAdapter() != null);
        // Without a session the splash shows a pager with three intro slides.
        assertEquals(3, pager.getAdapter().getCount());

        splash.onLogin(null);
        next(splash, LoginActivity.class);
    }

    @Test
    public void splashRestoresTheSavedSessionAndHandsOnThePush() {
        logIn();
        String token = Bienestapp.getInstance().getToken();
        // Dropping the singleton acts like a process restart, so the splash must rebuild the
        // session from what ShPref stored.
        Bienestapp.instance = null;
        assertEquals(token, ShPref.getString("token", null));

        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("order_start", "7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The push's order_start extra given to the splash is handed on unchanged to MainActivity.
        assertEquals("7", main.getStringExtra("order_start"));
        // The user restored from storage is the one that logged in.
        assertEquals(EMAIL, Bienestapp.getInstance().getUser().getEmail());
    }

    @Test
    public void aScreenRecreatedFromItsOlderStateKeepsTheNewerSession() {
        logIn();
        Bundle saved = new Bundle();
        Robolectric.buildActivity(WelcomeActivity.class).setup().saveInstanceState(saved);
        // The system keeps that state written out, while a later screen changes the session.
        Parcel kept = Parcel.obtain();
        // Writing the state to a Parcel and reading it back from position 0 makes it a real copy,
        // as when the system restores a screen. The later name change cannot reach it through
        // shared objects.
        saved.writeToParcel(kept, 0);
        kept.setDataPosition(0);
        Bienestapp.getInstance().getUser().setName("Ana María Gómez");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup(Bundle.CREATOR.createFromParcel(kept)).get();
        // The recreated screen shows the name set after the state was saved, so restoring does not
        // bring back the older session.
        assertTrue(shows(welcome, "Ana María Gómez"));
    }

    @Test
    public void loginChecksTheFieldsThenTheCredentials() {
        DevicePushToken.token = "device-token";
        List<String> forms = sentForms();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fields are checked in order: first an empty e-mail, then an empty password, each
        // reported as an error on its own field.
        login.onLogin(null);
        assertEquals(login.getString(R.string.dont_let_empty_this_field), login.iconEditEmail.getEditText().getError().toString());

        login.iconEditEmail.setText(EMAIL);
        login.onLogin(null);
        assertEquals(login.getString(R.string.dont_let_empty_this_field), login.iconEditPassword.getEditText().getError().toString());

        login.iconEditPassword.setText("otra-clave");
        login.onLogin(null);
        // Wrong credentials show user_or_password_invalid and open no screen.
        waitUntil(() -> shows(login, login.getString(R.string.user_or_password_invalid)));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.iconEditPassword.setText(PASSWORD);
        login.onLogin(null);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        WelcomeActivity welcome = next(login, WelcomeActivity.class);
        assertTrue(shows(welcome, "Ana Gómez"));
        // The last form sent on a successful login carries the device token set above.
        assertTrue(forms.get(forms.size() - 1).contains("push_token=device-token"));
        welcome.onContinue(null);
        next(welcome, MainActivity.class);
    }

    @Test
    public void forgottenPasswordAsksForAnAddressThenSendsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onForgotPassword(null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        InputEditTextPopupView popup = (InputEditTextPopupView) window.getContentView();
        // The popup's field is an e-mail text field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, popup.getEditText().getInputType());
        popup.getButtonAfirmative().performClick();
        // An empty address is refused with a toast and nothing is sent.
        assertEquals(login.getString(R.string.enter_a_valid_email), ShadowToast.getTextOfLatestToast());

        popup.getEditText().setText(EMAIL);
        popup.getButtonAfirmative().performClick();
        // A valid address produces a toast naming it once the request succeeds.
        waitUntil(() -> ("Se ha enviado un email a " + EMAIL).equals(ShadowToast.getTextOfLatestToast()));
    }
}
