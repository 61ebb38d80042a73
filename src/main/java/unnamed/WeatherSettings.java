/*
 * Singleton store for the app's user settings, kept in one private SharedPreferences file. init
 * must be called with a non-null context before any accessor is used, since every getter and
 * setter goes through the preferences field. Each setting has a fixed string key and goes through
 * small typed helpers. Writes use commit, so they are synchronous. Id lists are stored as
 * comma-terminated strings, the address order as a JSON object, and notification times as 24-hour
 * HH:mm text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.weathersdk.models.Address;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class WeatherSettings {
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static WeatherSettings instance = null;
    private SharedPreferences preferences;

    public static WeatherSettings getInstance() {
        if (instance == null) {
            instance = new WeatherSettings();
        }
        return instance;
    }

    /**
     * A null context is ignored and preferences keeps its earlier value; if init never set it,
     * later accessors throw NullPointerException.
     */
    public void init(Context context) {
        if (context != null)
            preferences = context.getSharedPreferences("com.zentevel.weathertimeline", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written, unlike getString, where the caller chooses the
     * fallback.
     */
    private String getNullableString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * commit writes before returning and reports success; the public setters below drop that
     * result.
     */
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        return editor.commit();
    }

    /**
     * A missing int key reads as 0; getIntOr lets the caller choose the fallback.
     */
    private int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private int getIntOr(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    private boolean getBooleanOr(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A missing boolean key reads as false, so every flag read this way is off until set.
     */
    private boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    private boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public void setFahrenheitTemperature(boolean fahrenheitTemperature) {
        putBoolean("KEY_FAHRENHEIT_TEMPERATURE", fahrenheitTemperature);
    }

    public boolean isFahrenheitTemperature() {
        // An absent key means Celsius.
        return getBooleanOr("KEY_FAHRENHEIT_TEMPERATURE", false);
    }

    public String getDateFormat() {
        // Falls back to a month/day/year pattern when none was saved.
        return getString("KEY_DATE_FORMAT", "MM/dd/yyyy");
    }

    public String getDateFormatOr(String defaultValue) {
        return getString("KEY_DATE_FORMAT", defaultValue);
    }

    public void setDateFormat(String format) {
        putString("KEY_DATE_FORMAT", format);
    }

    public void setWindSpeedUnit(String unit) {
        putString("KEY_WIND_SPEED_UNIT", unit);
    }

    public String getWindSpeedUnit() {
        return getString("KEY_WIND_SPEED_UNIT", "Kmh");
    }

    public String getWindSpeedUnitOr(String defaultValue) {
        return getString("KEY_WIND_SPEED_UNIT", defaultValue);
    }

    public void setFormatTime12h(boolean format) {
        putBoolean("KEY_FORMAT_TIME_12H", format);
    }

    public boolean isFormatTime12h() {
        return getBooleanOr("KEY_FORMAT_TIME_12H", false);
    }

    public String getRadarType() {
        return getString("KEY_RADAR_TYPE", "TEMPERATURE");
    }

    public void setRadarType(String value) {
        putString("KEY_RADAR_TYPE", value);
    }

    // --------------- Pressure config
    public String getPressureUnit() {
        // With no saved value, the unit is the string form of Pressure.mbar. The setter stores
        // whatever string it is given, so readers compare plain strings.
        return getString("KEY_PRESSURE_UNIT", Pressure.mbar.toString());
    }

    public String getPressureUnitOr(String defaultValue) {
        return getString("KEY_PRESSURE_UNIT", defaultValue);
    }

    public void setPressureUnit(String value) {
        putString("KEY_PRESSURE_UNIT", value);
    }

    // --------------- Precipitation config
    public String getPrecipitationUnit() {
        // Same scheme as pressure: the string form of Precipitation.mm when unset.
        return getString("KEY_PRECIPITATION_UNIT", Precipitation.mm.toString());
    }

    public String getPrecipitationUnitOr(String defaultValue) {
        return getString("KEY_PRECIPITATION_UNIT", defaultValue);
    }

    public void setPrecipitationUnit(String value) {
        putString("KEY_PRECIPITATION_UNIT", value);
    }

    // --------------- Current Location config
    public boolean isSettingCurrentLocation() {
        return getBoolean("KEY_IS_SETTING_CURRENT_LOCATION");
    }

    public void setSettingCurrentLocation(boolean set) {
        putBoolean("KEY_IS_SETTING_CURRENT_LOCATION", set);
    }

    // --------------- Lock Screen config
    public boolean isLockScreenEnable() {
        return getBoolean("KEY_LOCK_SCREEN_ENABLE");
    }

    public void setLockScreenEnable(boolean enable) {
        putBoolean("KEY_LOCK_SCREEN_ENABLE", enable);
    }

    public int getGrantOverlayPermissionCount() {
        // Reads 0 while the key is absent; this class has no setter for it.
        return getInt("KEY_GRANT_OVERLAY_PERMISSION_COUNT");
    }

    // --------------- On Going Notification config
    public void setOnGoingNotification(boolean enable) {
        putBoolean("KEY_ON_GOING_NOTIFICATION", enable);
    }

    public boolean isOnGoingNotification() {
        return getBoolean("KEY_ON_GOING_NOTIFICATION");
    }

    // --------------- Daily Notification config
    public void setDailyNotification(boolean enable) {
        putBoolean("KEY_DAILY_NOTIFICATION", enable);
    }

    public boolean isDailyNotification() {
        return getBoolean("KEY_DAILY_NOTIFICATION");
    }

    // --------------- Address Map config
    public void saveAddressMap(List<Address> list) {
        // A list that WeatherFormatter.isEmpty rejects writes nothing, so the previously saved map
        // stays in place.
        if (!WeatherFormatter.isEmpty(list)) {
            Map<String, Integer> addressMap = new HashMap<>();
            for (int idx = 0, size = list.size(); idx < size; idx++) {
                Address item = list.get(idx);
                if (item != null) {
                    // Maps each address id, as text, to its list index. Null entries are skipped
                    // but still use up an index, and a repeated id keeps its last index. For
                    // example, ids [7, null, 9] store {"7":0,"9":2}.
                    addressMap.put(String.valueOf(item.getId()), idx);
                }
            }
            JSONObject jsonObject = new JSONObject(addressMap);
            putString("KEY_ADDRESS_MAP", jsonObject.toString());
        }
    }

    public Map<String, Integer> getAddressMap() {
        Map<String, Integer> addressMap = new HashMap<>();
        try {
            // An absent key parses as an empty JSON object, giving an empty map.
            JSONObject jsonObject = new JSONObject(getString("KEY_ADDRESS_MAP", new JSONObject().toString()));
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Each value is cast to Integer. Any failure is logged, and the entries read
                // before it are returned.
                Integer val = (Integer) jsonObject.get(key);
                addressMap.put(key, val);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return addressMap;
    }

    // --------------- Morning Notification config
    public void setMorningTime(String time) {
        putString("KEY_MORNING_TIME", time);
    }

    public String getMorningTime(boolean formatted) {
        // An unset morning time falls back to 08:00; the afternoon time below falls back to 18:00.
        String time = getString("KEY_MORNING_TIME", getDefaultTime(true));
        if (formatted) {
            // With formatted true, the HH:mm text is shown in 12-hour form, e.g. 18:00 becomes
            // 06:00 PM in an English locale. Text that does not parse is returned unchanged.
            String date = to12HourFormat(time);
            return date != null ? date : time;
        } else {
            return time;
        }
    }

    private String to12HourFormat(String time) {
        try {
            // Both formats use the default locale, so the AM/PM marker follows it.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            return sdf.format(new SimpleDateFormat("HH:mm").parse(time));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    // --------------- Afternoon Notification config
    public void setAfternoonTime(String time) {
        putString("KEY_AFTERNOON_TIME", time);
    }

    public String getAfternoonTime(boolean formatted) {
        String time = getString("KEY_AFTERNOON_TIME", getDefaultTime(false));

        if (formatted) {
            String date = to12HourFormat(time);
            return date != null ? date : time;
        } else {
            return time;
        }
    }

    public void setMorningAddressIds(List<Long> ids) {
        // Each id is followed by a comma, so [3, 15] is stored as "3,15," and an empty list as an
        // empty string.
        StringBuilder result = new StringBuilder();
        for (Long id : ids) {
            result.append(id).append(",");
        }
        putString("KEY_ADDRESS_ID_SELECTED_MORNING_LIST", result.toString());
    }

    public List<Long> getMorningAddressIds() {
        // StringTokenizer skips empty tokens, so the trailing comma adds nothing and "3,15," reads
        // back as [3, 15]. A token that is not a number throws NumberFormatException.
        StringTokenizer tokenizer =
                new StringTokenizer(getString("KEY_ADDRESS_ID_SELECTED_MORNING_LIST", ""), ",");
        List<Long> ids = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            ids.add(Long.parseLong(tokenizer.nextToken()));
        }
        return ids;
    }

    public void setAfternoonAddressIds(List<Long> ids) {
        // Same comma-terminated format as the morning list, under its own key.
        StringBuilder result = new StringBuilder();
        for (Long id : ids) {
            result.append(id).append(",");
        }
        putString("KEY_ADDRESS_ID_SELECTED_AFTERNOON_LIST", result.toString());
    }

    public List<Long> getAfternoonAddressIds() {
        // Parsed like the morning list; a missing key yields an empty list.
        StringTokenizer tokenizer =
                new StringTokenizer(getString("KEY_ADDRESS_ID_SELECTED_AFTERNOON_LIST", ""), ",");
        List<Long> ids = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            ids.add(Long.parseLong(tokenizer.nextToken()));
        }
        return ids;
    }

    public String getDailyNotificationFlag() {
        // Empty string when never set.
        return getString("KEY_DAILY_NOTIFICATION_FLAG", "");
    }

    public void setDailyNotificationFlag(String flag) {
        putString("KEY_DAILY_NOTIFICATION_FLAG", flag);
    }

    // Screen lock:
    public void setUnlockScreenType(int type) {
        putInt("KEY_UNLOCK_SCREEN_TYPE", type);
    }

    public int getUnlockScreenType() {
        // 0 when no unlock type has been saved.
        return getIntOr("KEY_UNLOCK_SCREEN_TYPE", 0);
    }

    // Exit app again:
    public void setShowExitAgainDialog(boolean showExitAgainDialog) {
        putBoolean("KEY_SHOW_DIALOG_EXIT_APP_AGAIN", showExitAgainDialog);
    }

    public boolean isShowExitAgainDialog() {
        return getBoolean("KEY_SHOW_DIALOG_EXIT_APP_AGAIN");
    }

    // IP:
    public String getCountryCodeByIp() {
        // Null, not an empty string, when no country code has been stored.
        return getNullableString("KEY_COUNTRY_CODE_BY_IP");
    }

    public void setCountryCodeByIp(String countryCodeByIp) {
        putString("KEY_COUNTRY_CODE_BY_IP", countryCodeByIp);
    }

    // Theme:
    public boolean isDarkBackgroundEnable() {
        return getBoolean("KEY_DARK_BACKGROUND_ENABLE");
    }

    // Settings notification:
    public List<Long> getSevereWeatherWarningLocationIds() {
        // Parsed like the morning list, so a missing key yields an empty list and a non-numeric
        // token throws.
        StringTokenizer tokenizer =
                new StringTokenizer(getString("KEY_LOCATION_IDS_SELECTED_SEVERE_WEATHER_WARNING", ""), ",");
        List<Long> ids = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            ids.add(Long.parseLong(tokenizer.nextToken()));
        }
        return ids;
    }

    public void setSevereWeatherWarningLocationIds(List<Long> ids) {
        // Writes the comma-terminated format the getter above parses.
        StringBuilder result = new StringBuilder();
        for (Long id : ids) {
            result.append(id).append(",");
        }
        putString("KEY_LOCATION_IDS_SELECTED_SEVERE_WEATHER_WARNING", result.toString());
    }

    public List<Long> getJacketUmbrellaRemindLocationIds() {
        StringTokenizer tokenizer =
                new StringTokenizer(getString("KEY_LOCATION_IDS_SELECTED_JACKET_UMBRELLA_REMIND", ""), ",");
        List<Long> ids = new ArrayList<>();
        while (tokenizer.hasMoreTokens()) {
            ids.add(Long.parseLong(tokenizer.nextToken()));
        }
        return ids;
    }

    public void setJacketUmbrellaRemindLocationIds(List<Long> ids) {
        // Writes the comma-terminated format that getJacketUmbrellaRemindLocationIds parses.
        StringBuilder result = new StringBuilder();
        for (Long id : ids) {
            result.append(id).append(",");
        }
        putString("KEY_LOCATION_IDS_SELECTED_JACKET_UMBRELLA_REMIND", result.toString());
    }

    public void setSevereWeatherWarningEnable(boolean enable) {
        putBoolean("KEY_SEVERE_WEATHER_WARNING_ENABLE", enable);
    }

    public boolean isSevereWeatherWarningEnable() {
        return getBoolean("KEY_SEVERE_WEATHER_WARNING_ENABLE");
    }

    public void setJacketUmbrellaRemindEnable(boolean enable) {
        putBoolean("KEY_ENABLE_JACKET_UMBRELLA_REMIND", enable);
    }

    public boolean isJacketUmbrellaRemindEnable() {
        return getBoolean("KEY_ENABLE_JACKET_UMBRELLA_REMIND");
    }

    public void setJacketRemindEnable(boolean enable) {
        putBoolean("KEY_ENABLE_JACKET_REMIND", enable);
    }

    public boolean isJacketRemindEnable() {
        return getBoolean("KEY_ENABLE_JACKET_REMIND");
    }

    public void setUmbrellaRemindEnable(boolean enable) {
        putBoolean("KEY_ENABLE_UMBRELLA_REMIND", enable);
    }

    public boolean isUmbrellaRemindEnable() {
        return getBoolean("KEY_ENABLE_UMBRELLA_REMIND");
    }

    public void setJacketRemindProgress(int progress) {
        putInt("KEY_PROGRESS_JACKET_REMIND", progress);
    }

    public int getJacketRemindProgress() {
        // The progress is kept in Fahrenheit; the default is 5 °C (41 °F), inside the -10..20 °C
        // slider range.
        return getIntOr("KEY_PROGRESS_JACKET_REMIND", (int) Math.round(WeatherFormatter.celsiusToFahrenheit(5.0)));
    }

    public void setPrecipitationRemind(int percent) {
        putInt("KEY_PRECIPITATION_REMIND", percent);
    }

    public int getPrecipitationRemind() {
        // A percentage threshold that is 50 until one is saved.
        return getIntOr("KEY_PRECIPITATION_REMIND", 50);
    }

    public void setCheckedIconRain(boolean enable) {
        putBoolean("KEY_CHECKED_ICON_RAIN", enable);
    }

    public boolean isCheckedIconRain() {
        return getBoolean("KEY_CHECKED_ICON_RAIN");
    }

    public void setCheckedIconSnow(boolean enable) {
        putBoolean("KEY_CHECKED_ICON_SNOW", enable);
    }

    public boolean isCheckedIconSnow() {
        return getBoolean("KEY_CHECKED_ICON_SNOW");
    }

    public void setCheckedIconWintryMix(boolean enable) {
        putBoolean("KEY_CHECKED_ICON_WINTRY_MIX", enable);
    }

    public boolean isCheckedIconWintryMix() {
        return getBoolean("KEY_CHECKED_ICON_WINTRY_MIX");
    }

    // Names some screens read, on the keys above:
    /** The current-location setting: the app locates the device (GPS) while it is on. */
    public boolean isUsingGps() {
        return isSettingCurrentLocation();
    }

    /** A return from the location settings refreshes the current place only while it is used. */
    public boolean shouldSkipRefresh() {
        return !isSettingCurrentLocation();
    }

    public boolean isDarkTheme() {
        // Reads the same key as isDarkBackgroundEnable; no separate theme flag is stored.
        return isDarkBackgroundEnable();
    }

    /** Metric units: temperatures in Celsius. */
    public boolean isMetric() {
        return !isFahrenheitTemperature();
    }

    /**
     * The lock screen's alert switch is the weather-news switch, which WeatherNewsUtils keeps in
     * this same file.
     */
    public boolean isAlertEnabled() {
        return getBooleanOr("com.utilitySHOW_WEATHER_NEWS_ENABLE", false);
    }

    /** The lock screen's vibration switch writes the lock-screen flag, so it reads that flag. */
    public boolean isVibrationEnabled() {
        // Both switches share KEY_LOCK_SCREEN_ENABLE, so changing one changes what the other
        // reads.
        return isLockScreenEnable();
    }

    private String getDefaultTime(boolean morning) {
        // Fallback times in the 24-hour HH:mm form that to12HourFormat parses.
        return morning ? "08:00" : "18:00";
    }
}
