// Stand-in for the BubbleShowCase library (com.elconfidencial.bubbleshowcase), which no registry
// here serves.
package com.elconfidencial.bubbleshowcase;

/**
 * Told where the user tapped while a {@link BubbleShowCase} is shown.
 */
public interface BubbleShowCaseListener {

    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);
}
