// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (play-services-maps
// is not used: its map needs the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: its target, zoom level and bearing in degrees.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float bearing;

    private CameraPosition(LatLng target, float zoom, float bearing) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null");
        }
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    public static final class Builder {

        private LatLng target;
        private float zoom;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing);
        }
    }
}
