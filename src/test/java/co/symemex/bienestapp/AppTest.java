package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;

import com.android.volley.AuthFailureError;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.StubServers;

/**
 * What the app's tests share: the stand-ins in their seed state, the host's part (Firebase's init
 * provider), a signed-in user, and waiting for the answers that Volley posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String EMAIL = "ana@example.com";
    public static final String PASSWORD = "secreto1";

    /**
     * The Facebook SDK's start-up work waits forever for the Google ads service, which this host
     * lacks; on its own threads it does not use up the AsyncTask pool that the app needs.
     */
    private static final Executor FACEBOOK_EXECUTOR = Executors.newCachedThreadPool();

    @Before
    public void startHost() {
        FacebookSdk.setExecutor(FACEBOOK_EXECUTOR);
        StubServers.reset();
        Bienestapp.instance = null;
        DevicePushToken.token = null;
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "co.symemex.bienestapp.firebaseinitprovider");
        }
    }

    /** Signs the seed user in through the backend, as LoginActivity does. */
    protected static void logIn() {
        final boolean[] done = {false};
        Services.getInstance().loginUser(EMAIL, PASSWORD, "", response -> {
            Bienestapp.getInstance().startSesion(Bienestapp.LOGGED_TYPE_EMAIL, "");
            Bienestapp.getInstance().createUser(response.optJSONObject("user"), response.optJSONObject("token"));
            Bienestapp.getInstance().createMulcts(response.optJSONArray("fine"));
            done[0] = true;
        }, error -> { throw new AssertionError(error); });
        waitUntil(() -> done[0]);
    }

    /** Saves a card for the signed-in user at the gateway, as its add-card form does. */
    protected static void saveCard() throws IOException {
        User user = Bienestapp.getInstance().getUser();
        String page = Paymentez.getUrlAddCC(user.getId(), user.getEmail(), Paymentez.getInstance().getSessionId(), user.getPhone());
        post(Paymentez.URL_HOST + "api/cc/add", page.substring(page.indexOf('?') + 1)
                + "&holder_name=ANA&number=4111111111111111&expiry_month=12&expiry_year=2099&cvc=123");
    }

    /** The forms of the app's requests from now on, as they were sent. */
    protected static List<String> sentForms() {
        List<String> forms = Collections.synchronizedList(new ArrayList<>());
        Services.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
            try {
                if (request.getBody() != null) forms.add(new String(request.getBody(), StandardCharsets.UTF_8));
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        return forms;
    }

    /** Posts a form to a stand-in, as a web page or the staff would. */
    protected static void post(String url, String form) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /**
     * Runs the main looper until the condition holds, for at most about ten seconds, moving its
     * clock on as time passes (so a snackbar left by an earlier test times out).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Counts the answers that the app's requests get from now on, once the app has taken each. */
    protected static int[] answers() {
        int[] answered = {0};
        Services.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0]++);
        return answered;
    }

    /** The activity that `from` started next, checked to be of the given class, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a visible text in the activity's window contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Firebase's instance id on a device with Play services: it answers the push token a moment
     * later, on its own thread; without one it fails at once, as it does offline.
     */
    @Implements(FirebaseInstanceId.class)
    public static class DevicePushToken {
        static String token;

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            if (token == null) return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
            String answer = token;
            return Tasks.call(Executors.newSingleThreadExecutor(), () -> new InstanceIdResult() {
                @Override
                public String getId() {
                    return "device-id";
                }

                @Override
                public String getToken() {
                    return answer;
                }
            });
        }
    }
}
