// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (play-services-maps is not
// used: its map needs the Google Play services app).
package com.google.android.gms.maps;

/**
 * The map's controls. The placeholder map draws no controls; the setting is kept.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
