// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is
// not used: its map needs the Google Play services app).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
