/*
 * Builds one AppSettings snapshot for the settings screen from the shared WeatherSettings, plus
 * the weather-news flag from WeatherNewsUtils. The save methods write single flags back to the
 * same stores. The three lock-screen setters also post a DATA_CHANGED event after writing, so
 * subscribers reload values that are already stored.
 */
package unnamed;

import android.content.Context;

import com.zentevel.app.models.AppSettings;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings screen's flags as an AppSettings, read from and written to WeatherSettings (and
 * WeatherNewsUtils for weather news), so that there is one store of each flag.
 */
public class NotificationPrefs {

    /**
     * The context is not used; every call takes the settings held by the AddressRepository
     * singleton.
     */
    private static WeatherSettings settings(Context context) {
        return AddressRepository.getInstance().getSettings();
    }

    public static AppSettings getAppSettings(Context context) {
        WeatherSettings settings = settings(context);
        // The temperature unit is "F" when Fahrenheit is set, else "C"; the wind unit is passed
        // through unchanged.
        AppSettings appSettings = new AppSettings(settings.isFahrenheitTemperature() ? "F" : "C",
                settings.getWindSpeedUnit());
        appSettings.timeFormat = settings.isFormatTime12h() ? "12h" : "24h";
        appSettings.isOngoingNotification = settings.isOnGoingNotification();
        appSettings.isDailyNotification = settings.isDailyNotification();
        // This flag comes from WeatherNewsUtils, not WeatherSettings, so it is written through
        // saveBackgroundLocationEnabled.
        appSettings.isDailyWeatherNews = WeatherNewsUtils.isWeatherNewsEnabled(context);
        appSettings.isLockScreen = settings.isLockScreenEnable();
        appSettings.isUsingGPS = settings.isSettingCurrentLocation();
        return appSettings;
    }

    public static void saveLockScreenEnabled(Context context, boolean enabled) {
        settings(context).setLockScreenEnable(enabled);
    }

    public static void saveCurrentLocationEnabled(Context context, boolean enabled) {
        settings(context).setSettingCurrentLocation(enabled);
    }

    public static void saveNotificationEnabled(Context context, boolean enabled) {
        settings(context).setOnGoingNotification(enabled);
    }

    public static void saveBackgroundLocationEnabled(Context context, boolean enabled) {
        // Writes the weather-news flag, the same one getAppSettings reads into isDailyWeatherNews.
        WeatherNewsUtils.setWeatherNewsEnabled(context, enabled);
    }

    public static void setDailyNotificationEnabled(Context context, boolean enabled) {
        settings(context).setDailyNotification(enabled);
    }

    /** The lock screen's own settings dialog: its lock switch; an open settings screen reloads. */
    public static void setForecastEnabled(Context context, boolean enabled) {
        saveLockScreenEnabled(context, enabled);
        // Posted after the write, so a subscriber that rereads getAppSettings sees the new value.
        EventBus.getDefault().post(new ChangeEvent(ChangeType.DATA_CHANGED));
    }

    /** The lock screen's weather-news switch. */
    public static void setDialogAccepted(Context context, boolean enabled) {
        // Writes the weather-news flag through saveBackgroundLocationEnabled, then posts the same
        // event.
        saveBackgroundLocationEnabled(context, enabled);
        EventBus.getDefault().post(new ChangeEvent(ChangeType.DATA_CHANGED));
    }

    /** The lock screen's ongoing-notification switch. */
    public static void setOngoingEnabled(Context context, boolean enabled) {
        // Writes the ongoing-notification flag in WeatherSettings, then posts the same event.
        saveNotificationEnabled(context, enabled);
        EventBus.getDefault().post(new ChangeEvent(ChangeType.DATA_CHANGED));
    }
}
