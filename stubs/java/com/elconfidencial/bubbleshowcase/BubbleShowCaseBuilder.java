// Stand-in for the BubbleShowCase library (com.elconfidencial.bubbleshowcase), which no registry
// here serves.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Collects what a {@link BubbleShowCase} shows. Text sizes are in sp.
 */
public class BubbleShowCaseBuilder {

    final Activity activity;
    int backgroundColor = 0xff3f51b5;
    int textColor = 0xffffffff;
    String title;
    int titleTextSize = 16;
    String description;
    int descriptionTextSize = 14;
    Drawable image;
    View targetView;
    boolean disableCloseAction;
    BubbleShowCaseListener listener;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder titleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BubbleShowCaseBuilder descriptionTextSize(int descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
        return this;
    }

    public BubbleShowCaseBuilder image(Drawable image) {
        this.image = image;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * When true the bubble has no close mark.
     */
    public BubbleShowCaseBuilder disableCloseAction(boolean disableCloseAction) {
        this.disableCloseAction = disableCloseAction;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase bubbleShowCase = new BubbleShowCase(this);
        bubbleShowCase.show();
        return bubbleShowCase;
    }
}
