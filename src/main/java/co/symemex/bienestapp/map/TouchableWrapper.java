/*
 * Sets the static WhereWillTrainingActivity.mMapIsTouched on ACTION_DOWN and clears it on
 * ACTION_UP, leaving it unchanged for every other action. Every event is still passed on, so the
 * map handles its gestures as usual.
 */
package co.symemex.bienestapp.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import co.symemex.bienestapp.WhereWillTrainingActivity;

/**
 * Wraps the map view to tell WhereWillTrainingActivity whether a finger is on the map.
 */
public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WhereWillTrainingActivity.mMapIsTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                WhereWillTrainingActivity.mMapIsTouched = false;
                break;
        }
        // Returning super's result keeps the wrapped map fully interactive.
        return super.dispatchTouchEvent(event);
    }
}
