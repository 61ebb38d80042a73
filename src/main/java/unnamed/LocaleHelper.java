/*
 * Stores the chosen language code in preferences under KEY_LANGUAGE, defaulting to "auto". wrap
 * turns that code into a Locale and builds a context whose resources use it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The app's language setting: "auto" follows the device, otherwise a code "ll" or "ll-CC".
 */
public class LocaleHelper {
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    /** The context in the chosen language; the context itself while the setting is "auto". */
    public static Context wrap(Context context) {
        String language = getLanguage(context);
        // The check ignores case, so "AUTO" also follows the device.
        if ("auto".equalsIgnoreCase(language)) {
            return context;
        }
        // The configuration is copied so the original context's resources keep their locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(language));
        return context.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        return PrefsHelper.getString(context, KEY_LANGUAGE, "auto");
    }

    public static void setLanguage(Context context, String language) {
        PrefsHelper.putString(context, KEY_LANGUAGE, language);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first entry of the locale list is the main locale.
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    static Locale toLocale(String code) {
        // For example, "en-US" gives language "en" with country "US", while "pt" gives language
        // "pt" alone; parts after the second are ignored.
        String[] parts = code.split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(code);
    }
}
