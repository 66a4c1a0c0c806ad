// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps is not
// used: its map needs the Google Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by {@link CameraUpdateFactory} and applied by {@link GoogleMap}.
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
