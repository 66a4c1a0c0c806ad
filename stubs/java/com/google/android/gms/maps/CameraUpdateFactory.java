// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory (play-services-maps is
// not used: its map needs the Google Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * A move that puts the camera at the given position.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
