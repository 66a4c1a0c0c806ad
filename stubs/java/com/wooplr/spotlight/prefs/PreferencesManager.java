// Stand-in for the Spotlight library (com.wooplr.spotlight.prefs.PreferencesManager), which no
// registry here serves.
package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which spotlight usage ids have been shown, so each is shown once.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "spotlight_view_preferences";

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return preferences.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        preferences.edit().putBoolean(usageId, true).apply();
    }

    /**
     * Forgets every shown usage id.
     */
    public void resetAll() {
        preferences.edit().clear().apply();
    }
}
