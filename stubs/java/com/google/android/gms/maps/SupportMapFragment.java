// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (play-services-maps is
// not used: its map needs the Google Play services app).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is a plain placeholder for the map: a solid area showing the camera
 * target, which a drag scrolls.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapPlaceholder view = new MapPlaceholder(inflater.getContext(), map);
        map.attach(view);
        return view;
    }

    /**
     * Hands the map to the callback from the main looper.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static class MapPlaceholder extends TextView {

        private final GoogleMap map;
        private float lastX;
        private float lastY;

        MapPlaceholder(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setGravity(Gravity.CENTER);
            setBackgroundColor(0xffe8e4dc);
            setTextColor(0xff5f5f5f);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging moves the map with the finger, so the camera goes the other way.
                    map.scrollBy(lastX - event.getX(), lastY - event.getY());
                    break;
                default:
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
