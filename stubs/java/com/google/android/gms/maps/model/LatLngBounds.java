// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLngBounds (play-services-maps is
// not used: its map needs the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * A box between two corners.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
