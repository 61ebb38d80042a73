/*
 * Each method opens PreferencesStore's file again and reads or writes one key. Writes use apply,
 * so a read in the same process sees the value at once while the disk write finishes in the
 * background and reports no failure.
 */
package unnamed;

import android.content.Context;

/**
 * Static reads and writes of single preference values, in PreferencesStore's file.
 */
public class PrefsHelper {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferencesStore.get(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns without a result, so a failed disk write goes unnoticed here.
        PreferencesStore.get(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferencesStore.get(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferencesStore.get(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferencesStore.get(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        PreferencesStore.get(context).edit().putLong(key, value).apply();
    }

    /**
     * Reads with getInt; a key stored under another type makes SharedPreferences throw
     * ClassCastException rather than return the default.
     */
    public static int getValue(Context context, String key, int defaultValue) {
        return PreferencesStore.get(context).getInt(key, defaultValue);
    }

    /**
     * The overload is picked by the default's static type: getValue(ctx, k, 0) reads an int,
     * getValue(ctx, k, false) a boolean.
     */
    public static boolean getValue(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    /**
     * Stores with putInt, so the value must be read back through getValue with an int default;
     * getLong on this key would throw.
     */
    public static void putValue(Context context, String key, int value) {
        PreferencesStore.get(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * The same as putValue with an int value.
     */
    public static void setValue(Context context, String key, int value) {
        putValue(context, key, value);
    }
}
