// Stand-in for the Places SDK's com.google.android.libraries.places.api.Places (no usable Places
// artifact is served here).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Entry point of the SDK: {@link #initialize} once with an API key, then clients may be made.
 */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        Places.apiKey = apiKey;
    }

    /**
     * The client answers no queries here; the app only makes one.
     */
    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient() {
        };
    }
}
