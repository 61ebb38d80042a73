package unnamed;

import android.content.Context;

/**
 * The country of the current location, kept in the preferences and loaded at start.
 */
public class CountryStore {
    private static final String KEY_COUNTRY = "KEY_CURRENT_COUNTRY";
    private static String country = "";

    public static void init(Context context) {
        country = PrefsHelper.getString(context, KEY_COUNTRY, "");
    }

    public static void saveCountry(Context context, String value) {
        country = value == null ? "" : value;
        PrefsHelper.putString(context, KEY_COUNTRY, country);
    }
}
