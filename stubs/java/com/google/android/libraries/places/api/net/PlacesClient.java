// Stand-in for the Places SDK's com.google.android.libraries.places.api.net.PlacesClient (no
// usable Places artifact is served here).
package com.google.android.libraries.places.api.net;

/**
 * Client of the Places service; the app calls none of its queries.
 */
public interface PlacesClient {
}
