// Stand-in for the Spotlight library (com.wooplr.spotlight.SpotlightConfig), which no registry here
// serves.
package com.wooplr.spotlight;

/**
 * Looks and texts of a {@link SpotlightView}. Sizes are in sp, the padding around the target in px.
 * The plain overlay does not animate, so the durations and the reveal flag are only kept.
 */
public class SpotlightConfig {

    private int padding;
    private int headingTvSize = 20;
    private int subHeadingTvSize = 16;
    private boolean performClick;
    private String headingTvText;
    private String subHeadingTvText;
    private long introAnimationDuration;
    private long lineAnimationDuration;
    private boolean revealAnimationEnabled = true;
    private long fadingTextDuration;
    private int maskColor = 0xcc000000;
    private int lineAndArcColor = 0xffffffff;
    private int headingTvColor = 0xffffffff;
    private int subHeadingTvColor = 0xffffffff;

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getHeadingTvSize() {
        return headingTvSize;
    }

    public void setHeadingTvSize(int headingTvSize) {
        this.headingTvSize = headingTvSize;
    }

    public int getSubHeadingTvSize() {
        return subHeadingTvSize;
    }

    public void setSubHeadingTvSize(int subHeadingTvSize) {
        this.subHeadingTvSize = subHeadingTvSize;
    }

    public boolean isPerformClick() {
        return performClick;
    }

    /**
     * When true, a tap inside the highlighted area also clicks the target.
     */
    public void setPerformClick(boolean performClick) {
        this.performClick = performClick;
    }

    public String getHeadingTvText() {
        return headingTvText;
    }

    public void setHeadingTvText(String headingTvText) {
        this.headingTvText = headingTvText;
    }

    public String getSubHeadingTvText() {
        return subHeadingTvText;
    }

    public void setSubHeadingTvText(String subHeadingTvText) {
        this.subHeadingTvText = subHeadingTvText;
    }

    public void setIntroAnimationDuration(long introAnimationDuration) {
        this.introAnimationDuration = introAnimationDuration;
    }

    public void setLineAnimationDuration(long lineAnimationDuration) {
        this.lineAnimationDuration = lineAnimationDuration;
    }

    public void setRevealAnimationEnabled(boolean revealAnimationEnabled) {
        this.revealAnimationEnabled = revealAnimationEnabled;
    }

    public void setFadingTextDuration(long fadingTextDuration) {
        this.fadingTextDuration = fadingTextDuration;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getLineAndArcColor() {
        return lineAndArcColor;
    }

    public void setLineAndArcColor(int lineAndArcColor) {
        this.lineAndArcColor = lineAndArcColor;
    }

    public int getHeadingTvColor() {
        return headingTvColor;
    }

    public void setHeadingTvColor(int headingTvColor) {
        this.headingTvColor = headingTvColor;
    }

    public int getSubHeadingTvColor() {
        return subHeadingTvColor;
    }

    public void setSubHeadingTvColor(int subHeadingTvColor) {
        this.subHeadingTvColor = subHeadingTvColor;
    }
}
