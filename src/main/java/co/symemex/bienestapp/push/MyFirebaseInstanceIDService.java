/*
 * Receives each new push registration token from Firebase Messaging and only writes it to the
 * debug log.
 */
package co.symemex.bienestapp.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
