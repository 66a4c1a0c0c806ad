/*
 * Checks that a push with a notification reaches the app's messaging service and is routed by
 * whether the app is in the foreground. The test registers nothing itself: it first checks that
 * the manifest resolves the Firebase messaging action to the service, then drives the service
 * directly. While MainActivity is resumed, the push starts the splash at once with its data. After
 * MainActivity is paused, the push posts a notification whose tap intent leads through the splash
 * to the assigned-bienestapper screen with the same order id.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.symemex.bienestapp.fragments.AsignedBienestapperFragment;
import co.symemex.bienestapp.push.MyFirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A push with a notification, handed to the app's messaging service as Firebase would: it opens
 * the splash with its data at once in the foreground, or posts a notification that does so on tap.
 */
public class PushNotificationTest extends AppTest {

    @Test
    public void aPushOpensItsScreenAtOnceInTheForegroundOrFromItsNotificationInTheBackground() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the Firebase messaging action against the app's own package proves the
        // manifest declares this service for it, so Firebase would hand real pushes to it.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // setup() drives MainActivity to resumed, which is what makes the first push count as
        // arriving in the foreground.
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        service.onMessageReceived(push("order_start", "7"));
        // getNextStartedActivity consumes the intent, so the null check after the second push only
        // sees activities started by that push.
        Intent now = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("7", now.getStringExtra("order_start"));
        // In the foreground the push opens its screen directly and posts no notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Pausing the only open activity puts the app in the background, which switches the
        // service to posting a notification instead of starting anything.
        open.pause();
        service.onMessageReceived(push("order_asigned_bienestapper", "8"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Tu Bienestapper va en camino", shadowOf(notification).getContentTitle());
        // The saved intent inside the notification's PendingIntent is what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // The splash starts its next screen some time after setup, so the test polls until one is
        // queued.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        AsignedBienestapperFragment shown = (AsignedBienestapperFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.containerMain);
        // The order id sent under the order_asigned_bienestapper key arrives in the fragment's
        // arguments as order_id.
        assertEquals("8", shown.getArguments().getString("order_id"));
    }

    /** A message with a notification and one data entry, as Firebase delivers it. */
    private static RemoteMessage push(String key, String orderId) {
        Bundle message = new Bundle();
        // The gcm.n.* keys are where Firebase puts a message's notification part; gcm.n.e set to
        // "1" marks the message as carrying one. The key passed in is an ordinary data entry.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Tu Bienestapper va en camino");
        message.putString("gcm.n.body", "Carlos llega a las 10:00 a. m.");
        message.putString(key, orderId);
        return new RemoteMessage(message);
    }
}
