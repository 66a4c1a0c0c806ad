// Stand-in for the Spotlight library (com.wooplr.spotlight.SpotlightView), which no registry here
// serves.
package com.wooplr.spotlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

/**
 * Overlay laid over the activity's decor view: a mask with a framed hole around the target and
 * the heading and sub-heading next to it. A tap (or back) dismisses it; a tap also tells the
 * listener. A spotlight with a usage id is shown only once until {@link PreferencesManager#resetAll}.
 */
public class SpotlightView extends FrameLayout {

    private final Activity activity;
    private View target;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;
    private String usageId;
    private SpotlightListener listener;
    private SpotlightConfig config = new SpotlightConfig();

    private final Rect hole = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textBox;
    private final TextView headingTv;
    private final TextView subHeadingTv;

    private SpotlightView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        int gap = dp(16);
        textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(gap, gap, gap, gap);
        headingTv = new TextView(activity);
        subHeadingTv = new TextView(activity);
        textBox.addView(headingTv);
        textBox.addView(subHeadingTv);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void applyConfiguration() {
        maskPaint.setColor(config.getMaskColor());
        linePaint.setColor(config.getLineAndArcColor());
        headingTv.setText(config.getHeadingTvText());
        headingTv.setTextColor(config.getHeadingTvColor());
        headingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getHeadingTvSize());
        subHeadingTv.setText(config.getSubHeadingTvText());
        subHeadingTv.setTextColor(config.getSubHeadingTvColor());
        subHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSubHeadingTvSize());
    }

    private void show() {
        if (usageId != null) {
            PreferencesManager preferencesManager = new PreferencesManager(activity);
            if (preferencesManager.isDisplayed(usageId)) {
                return;
            }
            preferencesManager.setDisplayed(usageId);
        }
        applyConfiguration();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hole follows the target, in this overlay's coordinates.
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        int padding = config.getPadding();
        hole.left = targetLocation[0] - ownLocation[0] - padding;
        hole.top = targetLocation[1] - ownLocation[1] - padding;
        hole.right = hole.left + target.getWidth() + 2 * padding;
        hole.bottom = hole.top + target.getHeight() + 2 * padding;
        // The texts go below a target in the upper half, above one in the lower half.
        if (hole.centerY() < getHeight() / 2) {
            textBox.setY(hole.bottom);
        } else {
            textBox.setY(hole.top - textBox.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, hole.top, maskPaint);
        canvas.drawRect(0, hole.bottom, width, height, maskPaint);
        canvas.drawRect(0, hole.top, hole.left, hole.bottom, maskPaint);
        canvas.drawRect(hole.right, hole.top, width, hole.bottom, maskPaint);
        // The hole gets a plain rectangular frame in the line-and-arc colour, whereas the
        // Spotlight library animates a line and an arc from the target toward the texts.
        canvas.drawRect(hole, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouch) {
            if (config.isPerformClick() && hole.contains((int) event.getX(), (int) event.getY())) {
                target.performClick();
            }
            dismiss();
            if (listener != null) {
                listener.onUserClicked(usageId);
            }
        }
        // The overlay takes every touch while it is shown.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {

        private final SpotlightView spotlightView;

        public Builder(Activity activity) {
            spotlightView = new SpotlightView(activity);
        }

        public Builder target(View target) {
            spotlightView.target = target;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        /**
         * The overlay is shown at once, without an intro animation, so it may be dismissed from
         * the start either way.
         */
        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder usageId(String usageId) {
            spotlightView.usageId = usageId;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            spotlightView.listener = listener;
            return this;
        }

        /**
         * The configuration is read when the spotlight is shown.
         */
        public Builder setConfiguration(SpotlightConfig config) {
            spotlightView.config = config;
            return this;
        }

        /**
         * Shows the spotlight, unless its usage id has been shown before.
         */
        public SpotlightView show() {
            spotlightView.show();
            return spotlightView;
        }
    }
}
