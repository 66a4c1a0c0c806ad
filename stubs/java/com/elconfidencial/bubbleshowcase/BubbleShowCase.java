// Stand-in for the BubbleShowCase library (com.elconfidencial.bubbleshowcase), which no registry
// here serves.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay on the activity's decor view, leaving the target clear, with a bubble of title
 * and description next to it. Taps on the target, the bubble, its close mark and the dimmed rest
 * go to the listener; the close mark also dismisses the bubble.
 */
public class BubbleShowCase {

    private static final int DIM_COLOR = 0x99000000;

    private final BubbleShowCaseBuilder builder;
    private Overlay overlay;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.activity;
        overlay = new Overlay(activity, builder.targetView);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.onBackgroundDimClick(BubbleShowCase.this);
            }
        });
        overlay.targetArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.onTargetClick(BubbleShowCase.this);
            }
        });
        overlay.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.onBubbleClick(BubbleShowCase.this);
            }
        });

        int gap = overlay.dp(12);
        overlay.bubble.setBackgroundColor(builder.backgroundColor);
        overlay.bubble.setPadding(gap, gap, gap, gap);
        if (builder.image != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageDrawable(builder.image);
            LinearLayout.LayoutParams imageParams =
                    new LinearLayout.LayoutParams(overlay.dp(48), overlay.dp(48));
            imageParams.rightMargin = gap;
            overlay.bubble.addView(imageView, imageParams);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(activity, builder.title, builder.titleTextSize));
        texts.addView(text(activity, builder.description, builder.descriptionTextSize));
        overlay.bubble.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!builder.disableCloseAction) {
            TextView close = text(activity, "\u2715", builder.titleTextSize);
            close.setPadding(gap, 0, 0, gap);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) builder.listener.onCloseActionImageClick(BubbleShowCase.this);
                    dismiss();
                }
            });
            overlay.bubble.addView(close);
        }

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView text(Activity activity, String value, int sizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(value);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    /**
     * Removes the overlay; calling it again does nothing.
     */
    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * Lays the clear target area over the target and the bubble below it (or above it when the
     * target is in the lower half).
     */
    private static class Overlay extends FrameLayout {

        private final View target;
        private final Rect hole = new Rect();
        private final Paint dimPaint = new Paint();
        final View targetArea;
        final LinearLayout bubble;

        Overlay(Activity activity, View target) {
            super(activity);
            this.target = target;
            setWillNotDraw(false);
            dimPaint.setColor(DIM_COLOR);
            targetArea = new View(activity);
            addView(targetArea, new LayoutParams(0, 0));
            bubble = new LinearLayout(activity);
            bubble.setOrientation(LinearLayout.HORIZONTAL);
            bubble.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams bubbleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bubbleParams.leftMargin = dp(16);
            bubbleParams.rightMargin = dp(16);
            addView(bubble, bubbleParams);
        }

        int dp(int value) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            hole.left = targetLocation[0] - ownLocation[0];
            hole.top = targetLocation[1] - ownLocation[1];
            hole.right = hole.left + target.getWidth();
            hole.bottom = hole.top + target.getHeight();
            targetArea.layout(hole.left, hole.top, hole.right, hole.bottom);
            int gap = dp(8);
            if (hole.centerY() < getHeight() / 2) {
                bubble.setY(hole.bottom + gap);
            } else {
                bubble.setY(hole.top - gap - bubble.getHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(0, 0, width, hole.top, dimPaint);
            canvas.drawRect(0, hole.bottom, width, height, dimPaint);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, dimPaint);
            canvas.drawRect(hole.right, hole.top, width, hole.bottom, dimPaint);
        }
    }
}
