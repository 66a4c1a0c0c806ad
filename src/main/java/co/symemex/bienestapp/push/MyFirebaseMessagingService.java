/*
 * Handles incoming push messages that carry a notification payload. If the application reports
 * that it is paused, a system notification is posted, and tapping it opens the splash screen with
 * the message's data as extras. Otherwise the splash screen is opened at once. Both paths use
 * getIntentToOpenFromNotification, which clears the app's existing task.
 */
package co.symemex.bienestapp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.symemex.bienestapp.BienestappApplication;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.SplashActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and are dropped here.
        if (remoteMessage.getNotification() != null) {
            if (getBienestappApplication().isApplicationOnPause()) {
                sendNotification(remoteMessage.getNotification().getBody(),
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getData());
            } else {
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, which
                // getIntentToOpenFromNotification adds.
                startActivity(getIntentToOpenFromNotification(remoteMessage.getData()));
            }
        }
    }

    private void sendNotification(String messageBody, String title, Map<String, String> data) {
        Intent intent = getIntentToOpenFromNotification(data);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when it is tapped. The big-text style shows the
        // full body instead of a single truncated line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so a new notification replaces the one currently shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public BienestappApplication getBienestappApplication() {
        return (BienestappApplication) getApplication();
    }

    public Intent getIntentToOpenFromNotification(Map<String, String> data) {
        Intent intentToBeOpen = new Intent(this, SplashActivity.class);

        // Each data entry becomes a string extra; an empty map gives an intent with no extras.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            Log.d(TAG, entry.getKey() + "/" + entry.getValue());
            intentToBeOpen.putExtra(entry.getKey(), entry.getValue());
        }

        // CLEAR_TASK combined with NEW_TASK discards the activities already in the app's task, so
        // the splash screen starts from a fresh stack.
        intentToBeOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intentToBeOpen;
    }
}
