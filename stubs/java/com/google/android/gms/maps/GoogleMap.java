// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (play-services-maps is not
// used: its map needs the Google Play services app).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Keeps the camera and tells the move listener when it changes, by a camera update or by a drag
 * on the placeholder view, which shows the camera target. No tiles, markers or location dot are
 * drawn.
 */
public final class GoogleMap {

    /** Width in dp of the whole world at zoom 0. */
    private static final double WORLD_WIDTH_DP = 256.0;

    private CameraPosition cameraPosition =
            new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private OnCameraMoveListener onCameraMoveListener;
    private TextView view;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    GoogleMap() {
    }

    /**
     * Moves the camera at once; the listener hears of it as of one animation step.
     */
    public void animateCamera(CameraUpdate update) {
        moveTo(update.position);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Padding in px; the placeholder centres the target within what it leaves.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        render();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /**
     * Removes markers and shapes; the placeholder has none.
     */
    public void clear() {
    }

    void attach(TextView view) {
        this.view = view;
        render();
    }

    /**
     * Scrolls the camera by a distance in px, north up, on a flat projection.
     */
    void scrollBy(float xPx, float yPx) {
        float density = view.getResources().getDisplayMetrics().density;
        double degreesPerPx = 360.0 / (WORLD_WIDTH_DP * Math.pow(2, cameraPosition.zoom) * density);
        LatLng target = cameraPosition.target;
        moveTo(new CameraPosition.Builder()
                .target(new LatLng(target.latitude - yPx * degreesPerPx, target.longitude + xPx * degreesPerPx))
                .zoom(cameraPosition.zoom)
                .bearing(cameraPosition.bearing)
                .build());
    }

    private void moveTo(CameraPosition position) {
        cameraPosition = position;
        render();
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    private void render() {
        if (view != null) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
            view.setText(String.format(Locale.US, "%.6f, %.6f",
                    cameraPosition.target.latitude, cameraPosition.target.longitude));
        }
    }
}
