/*
 * Reads and writes the widget settings under fixed keys: the opacity as a float through
 * PreferencesStore, and the three switches as booleans through PrefsHelper, each defaulting to
 * true when unset. Several getters are second names that forward to the getter of the same key, so
 * the two names always agree. getCurrentAddress picks a place from the repository that
 * WeatherManager holds.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;

import java.util.List;

/**
 * The widget settings: background opacity of the transparent widgets (0..1), the settings button
 * on the widgets, and whether a tap on the date or the time opens the calendar or the alarms
 * instead of the app.
 */
public class WidgetPrefs {
    private static final String KEY_OPACITY = "KEY_WIDGET_OPACITY";
    private static final String KEY_SHOW_SETTING = "KEY_SHOW_SETTING_ON_WIDGET";
    private static final String KEY_OPEN_CALENDAR = "KEY_WIDGET_OPEN_CALENDAR";
    private static final String KEY_OPEN_ALARM = "KEY_WIDGET_OPEN_ALARM";
    /**
     * Returned by getOpacity until setOpacity has stored a value, so an unset opacity reads as
     * half transparent.
     */
    private static final float DEFAULT_OPACITY = 0.5f;

    public static float getOpacity(Context context) {
        return PreferencesStore.get(context).getFloat(KEY_OPACITY, DEFAULT_OPACITY);
    }

    /**
     * Stores the value as given; nothing here clamps it to 0..1, so callers must pass a value in
     * that range.
     */
    public static void setOpacity(Context context, float opacity) {
        PreferencesStore.get(context).edit().putFloat(KEY_OPACITY, opacity).apply();
    }

    /**
     * Both this and getAlpha read the one opacity key; there is no separate alpha setting.
     */
    public static float getBackgroundAlpha(Context context) {
        return getOpacity(context);
    }

    public static float getAlpha(Context context) {
        return getOpacity(context);
    }

    public static boolean isShowSettingOnWidget(Context context) {
        return PrefsHelper.getBoolean(context, KEY_SHOW_SETTING, true);
    }

    public static boolean isSettingsButtonEnabled(Context context) {
        return isShowSettingOnWidget(context);
    }

    public static void setShowSettingOnWidget(Context context, boolean show) {
        PrefsHelper.putBoolean(context, KEY_SHOW_SETTING, show);
    }

    public static boolean isOpenCalendar(Context context) {
        return PrefsHelper.getBoolean(context, KEY_OPEN_CALENDAR, true);
    }

    public static boolean isCalendarShortcutEnabled(Context context) {
        return isOpenCalendar(context);
    }

    public static void setOpenCalendar(Context context, boolean open) {
        PrefsHelper.putBoolean(context, KEY_OPEN_CALENDAR, open);
    }

    public static boolean isOpenAlarm(Context context) {
        return PrefsHelper.getBoolean(context, KEY_OPEN_ALARM, true);
    }

    public static boolean isAlarmShortcutEnabled(Context context) {
        return isOpenAlarm(context);
    }

    public static void setOpenAlarm(Context context, boolean open) {
        PrefsHelper.putBoolean(context, KEY_OPEN_ALARM, open);
    }

    /** The current location's place when it is active, else the first active place; null if none. */
    public static Address getCurrentAddress(Context context) {
        WeatherRepository repository = WeatherManager.getInstance().getRepository();
        // WeatherManager has no repository yet, so callers get null, the same as when there are no
        // places.
        if (repository == null) {
            return null;
        }
        Address current = repository.getCurrentAddress();
        List<Address> addresses = repository.getActiveAddresses();
        // With no current place and active places [A, B] this returns A; with neither it returns
        // null.
        return current != null || addresses.isEmpty() ? current : addresses.get(0);
    }
}
