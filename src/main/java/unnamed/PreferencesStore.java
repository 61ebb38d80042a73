package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where PrefsHelper keeps its values: the same preferences file as WeatherSettings, since both
 * read keys such as KEY_DATE_FORMAT and KEY_DARK_BACKGROUND_ENABLE. init sets the access mode.
 */
public class PreferencesStore {
    static final String FILE_NAME = "com.zentevel.weathertimeline";

    public enum Mode {
        MODE_PRIVATE(Context.MODE_PRIVATE);

        final int value;

        Mode(int value) {
            this.value = value;
        }
    }

    private static Mode mode = Mode.MODE_PRIVATE;

    public static void init(Context context, Mode mode) {
        PreferencesStore.mode = mode;
        get(context);
    }

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, mode.value);
    }
}
