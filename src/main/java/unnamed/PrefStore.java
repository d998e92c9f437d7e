package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public abstract class PrefStore {
    public static SharedPreferences getPreferences() {
        // Every setting lives in the file "setting"; renaming it drops all saved values.
        return ContextHolder.getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of any type, or null when the key was never set.
     */
    public static Object getValue(String key) {
        // The type is whatever was stored, so callers cast the result.
        return getPreferences().getAll().get(key);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but reads see the new value at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
