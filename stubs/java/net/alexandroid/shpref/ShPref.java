// Stand-in for the ShPref library (net.alexandroid.shpref.ShPref), which no registry here serves.
package net.alexandroid.shpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default shared preferences, set up once with {@link #init}.
 */
public class ShPref {

    /** Save mode 0 hands writes to Editor.apply(), 1 makes them with Editor.commit(). */
    private static final int COMMIT = 1;

    private static SharedPreferences preferences;
    private static int mode;

    public static void init(Context context, int saveMode) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mode = saveMode;
    }

    /**
     * The app stores only text; a null value is stored as a null String.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value == null ? null : value.toString());
        save(editor);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = editor();
        editor.remove(key);
        save(editor);
    }

    private static SharedPreferences.Editor editor() {
        if (preferences == null) {
            throw new IllegalStateException("ShPref.init(Context, int) was not called");
        }
        return preferences.edit();
    }

    private static void save(SharedPreferences.Editor editor) {
        if (mode == COMMIT) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
