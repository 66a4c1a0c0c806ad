/*
 * Drives the app's Facebook sign-in without the network. signInWithFacebook builds a token login
 * result by reflection and hands it to the login screen's callback manager, as the SDK would after
 * its own login activity. ShadowGraphRequest then answers the app's Graph requests at once from
 * the static me object, or with a network error when me is null. Because me is only read when a
 * request executes, a test can change it after the login result is delivered. Each test polls
 * until the app starts its next screen or shows an error, then checks where it went and what was
 * stored.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.views.IconEditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Facebook's service cannot be reached: the tests deliver its sign-in result to the callback the
 * app registered, and its Graph "me" answer to the app's request, as the SDK would.
 */
@Config(shadows = {FacebookSignInTest.ShadowGraphRequest.class, AppTest.DevicePushToken.class})
public class FacebookSignInTest extends AppTest {

    @Test
    public void aKnownFacebookIdSignsIn() throws Exception {
        // Set before sign-in so the form the app sends can carry it; the last assertion looks for
        // it in the newest sent form.
        DevicePushToken.token = "device-token";
        // Read after the whole flow, where its last entry is the most recent form sent.
        List<String> forms = sentForms();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithFacebook(login, "10000000001", "Ana Gómez", EMAIL);
        // The next screen starts only after asynchronous answers, so the test polls instead of
        // checking at once.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, WelcomeActivity.class);
        assertTrue(forms.get(forms.size() - 1).contains("push_token=device-token"));
        // The sign-in type is kept in shared preferences under logged_type and must equal the
        // app's Facebook constant.
        assertEquals(Bienestapp.LOGGED_TYPE_FB, net.alexandroid.shpref.ShPref.getString("logged_type", null));
    }

    @Test
    public void anUnknownFacebookIdGoesToTheRegisterFormWithItsUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithFacebook(login, "20000000002", "Luis Díaz", "luis@example.com");
        // The SDK's own profile request has not come back yet.
        Profile.setCurrentProfile(null);
        // Polls because the register form opens only after the asynchronous answers come back.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterFormActivity form = next(login, RegisterFormActivity.class);
        // The email shown comes from the Graph "me" answer, since the current profile was cleared
        // just above.
        assertEquals("luis@example.com", ((IconEditText) form.findViewById(R.id.iconEditEmail)).getText().toString());

        ((IconEditText) form.findViewById(R.id.iconEditPhone)).setText("3015556677");
        // Continue is called directly with a null view after a valid ten-digit phone is typed.
        form.onContinue(null);
        next(form, YourGoalActivity.class);
        // The Facebook id and a large picture URL built from it end up on the cached user.
        assertEquals("20000000002", Bienestapp.getInstance().getUser().getFbid());
        assertEquals("https://graph.facebook.com/20000000002/picture?type=large", Bienestapp.getInstance().getUser().getPhoto());
    }

    @Test
    public void anUnknownFacebookIdWhoseDetailsCannotBeFetchedStaysOnLoginWithAnError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithFacebook(login, "20000000002", "Luis Díaz", "luis@example.com");
        // Facebook can no longer be reached when the app asks for the person's details.
        ShadowGraphRequest.me = null;
        waitUntil(() -> shows(login, login.getString(R.string.not_valid_data_or_problems)));
        // getNextStartedActivity returns null when nothing was started, showing the app stayed on
        // login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** What the SDK does when Facebook answers a login: hands the token to the registered callback. */
    private static void signInWithFacebook(LoginActivity login, String userId, String name, String email) throws Exception {
        // The Graph shadow answers with this object, so it must be set before the login result is
        // handed over.
        ShadowGraphRequest.me = new JSONObject().put("id", userId).put("name", name).put("email", email);
        // The token uses the app's own Facebook app id, the given user id, and only the email
        // permission.
        AccessToken token = new AccessToken("token-" + userId, login.getString(R.string.facebook_app_id), userId,
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // LoginClient.Request and LoginClient.Result are not public, so the constructor and the
        // createTokenResult factory are reached by reflection; the parameter types must match the
        // SDK exactly or getDeclaredConstructor and getDeclaredMethod throw.
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Constructor<?> newRequest = requestClass.getDeclaredConstructor(LoginBehavior.class, java.util.Set.class,
                DefaultAudience.class, String.class, String.class, String.class);
        newRequest.setAccessible(true);
        Object request = newRequest.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, new HashSet<>(Collections.singleton("email")),
                DefaultAudience.FRIENDS, "rerequest", token.getApplicationId(), "auth");
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // The result travels as a Parcelable extra under the key the SDK's login fragment reads,
        // and goes to the callback manager with the Login request code and RESULT_OK.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) tokenResult.invoke(null, request, token));
        login.callbackManager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data);
    }

    /** Facebook's Graph API: answers every request with the signed-in person, or fails without one. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Static so the test sets it outside the request; null turns every answer into a failure.
         */
        static JSONObject me;
        @RealObject GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // The callback runs synchronously on the calling thread, and a request with no
            // callback gets no answer; a null me gives a response carrying a FacebookRequestError
            // instead of a JSON object.
            if (request.getCallback() != null) request.getCallback().onCompleted(me == null
                    ? new GraphResponse(request, null, new FacebookRequestError(-1, "NetworkError", "Facebook cannot be reached"))
                    : new GraphResponse(request, null, me.toString(), me));
            // The answer was already delivered above, so no task is returned.
            return null;
        }
    }
}
