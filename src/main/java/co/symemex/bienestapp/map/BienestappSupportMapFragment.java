/*
 * Wraps the map view that SupportMapFragment creates in a TouchableWrapper and makes that wrapper
 * the fragment's root, while getView still hands out the inner map view.
 */
package co.symemex.bienestapp.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class BienestappSupportMapFragment extends SupportMapFragment {

    public View mOriginalContentView;
    public TouchableWrapper mTouchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        mTouchView = new TouchableWrapper(getActivity());
        mTouchView.addView(mOriginalContentView);
        return mTouchView;
    }

    @Override
    public View getView() {
        // Null until onCreateView has run, and callers get the unwrapped map view rather than the
        // wrapper.
        return mOriginalContentView;
    }
}
