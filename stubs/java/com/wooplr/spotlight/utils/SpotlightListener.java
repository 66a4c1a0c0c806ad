// Stand-in for the Spotlight library (com.wooplr.spotlight.utils.SpotlightListener), which no
// registry here serves.
package com.wooplr.spotlight.utils;

/**
 * Told when the user taps a spotlight away.
 */
public interface SpotlightListener {

    void onUserClicked(String usageId);
}
