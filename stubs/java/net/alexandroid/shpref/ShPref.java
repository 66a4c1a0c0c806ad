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
     * Stores the value under its own type; a null value is stored as a null String.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = editor();
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type: " + value.getClass().getName());
        }
        save(editor);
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
