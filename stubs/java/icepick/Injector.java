// Stand-in for the Icepick library (icepick.Injector, 3.x API), which no registry here serves.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the {@code <Class>$$Icepick} injectors and the helper they read and write bundles with.
 */
public class Injector {

    /**
     * Injector of an object's fields. This base saves and restores nothing; an injector calls it
     * for the part of the state that belongs to the superclass.
     */
    public static class Object<T> {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Reads and writes bundle entries under the injector's key prefix.
     */
    public static class Helper {

        private final String prefix;

        /**
         * The app registers no custom bundlers, so the map is not consulted.
         */
        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String key) {
            return (T) state.getSerializable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(prefix + key, value);
        }

        public <T extends Parcelable> T getParcelable(Bundle state, String key) {
            return state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }
    }
}
