package unnamed;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.icu.util.ULocale;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zentevel.app.R;
import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.TimeModel;
import com.zentevel.app.models.WindSpeed;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Formats the stored weather values for display. Stored data keeps the units the weather server
 * sends (Dark Sky "us": °F, mph, in/h, hPa, visibility in miles, fractions for humidity, cloud cover
 * and probability); each format method converts to the unit chosen in WeatherSettings. It also maps
 * the server's icon names to the app's icons, colours and backgrounds, and sends the widget refresh
 * broadcasts that BaseAppWidget handles.
 */
public class WeatherFormatter {

    private static final Random RANDOM = new Random();
    private static final int[] CARD_BACKGROUNDS = {R.drawable.bg_card_1, R.drawable.bg_card_2, R.drawable.bg_card_3};
    private static final int[] MOON_ICONS = {R.drawable.ic_moon_0, R.drawable.ic_moon_1, R.drawable.ic_moon_2,
            R.drawable.ic_moon_3, R.drawable.ic_moon_4, R.drawable.ic_moon_5, R.drawable.ic_moon_6, R.drawable.ic_moon_7};

    // ---------------------------------------------------------------- temperature

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32d) * 5d / 9d;
    }

    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 9d / 5d + 32d;
    }

    /** The stored °F value in °C. */
    public static double convertTemperature(double fahrenheit) {
        return fahrenheitToCelsius(fahrenheit);
    }

    public static double toCelsius(double fahrenheit) {
        return fahrenheitToCelsius(fahrenheit);
    }

    /** "C" or "F", the unit chosen in the settings; the degree sign is the caller's. */
    public static String getTemperatureUnit() {
        return WeatherSettings.getInstance().isFahrenheitTemperature() ? "F" : "C";
    }

    public static String temperatureUnit() {
        return getTemperatureUnit();
    }

    /** A stored °F value as a whole number in the chosen unit, e.g. 71.6 gives "72" or "22". */
    public static String formatTemperature(double fahrenheit) {
        return String.valueOf(Math.round(toSettingTemperature(fahrenheit)));
    }

    /** A whole value its caller has already put in the chosen unit, printed as it is. */
    public static String formatTemperature(long value) {
        return String.valueOf(value);
    }

    /** A chart value, already in the chosen unit, with the degree sign and optionally the unit. */
    public static String formatTemperature(Context context, float value, DecimalFormat format, boolean withUnit) {
        return format.format(value) + "\u00B0" + (withUnit ? getTemperatureUnit() : "");
    }

    private static double toSettingTemperature(double fahrenheit) {
        return WeatherSettings.getInstance().isFahrenheitTemperature() ? fahrenheit : fahrenheitToCelsius(fahrenheit);
    }

    public static String formatDewPoint(double fahrenheit) {
        return formatTemperature(fahrenheit) + "\u00B0";
    }

    public static String formatDewPointValue(float value, DecimalFormat format) {
        return format.format(value) + "\u00B0";
    }

    // ---------------------------------------------------------------- wind

    public static double toKmh(double mph) {
        return mph * 1.609344d;
    }

    public static double toMs(double mph) {
        return mph * 0.44704d;
    }

    public static double toKnots(double mph) {
        return mph * 0.868976d;
    }

    /** Feet per second, the one wind unit the chart has no own case for. */
    public static double toWindSpeedDefault(double mph) {
        return mph * 5280d / 3600d;
    }

    static WindSpeed windSpeedSetting() {
        try {
            return WindSpeed.valueOf(WeatherSettings.getInstance().getWindSpeedUnit());
        } catch (IllegalArgumentException e) {
            return WindSpeed.Kmh;
        }
    }

    static double convertWindSpeed(double mph, WindSpeed unit) {
        switch (unit) {
            case Kmh:
                return toKmh(mph);
            case Ms:
                return toMs(mph);
            case Knot:
                return toKnots(mph);
            case Fts:
                return toWindSpeedDefault(mph);
            default:
                return mph;
        }
    }

    /** Stored mph in the chosen unit with its label; round gives a whole number, else one decimal. */
    public static String formatWindSpeed(Context context, double mph, boolean round) {
        WindSpeed unit = windSpeedSetting();
        return number(convertWindSpeed(mph, unit), round ? new DecimalFormat("#0") : new DecimalFormat("#0.#"))
                + " " + formatWindSpeedUnit(context, unit);
    }

    public static String formatWindSpeedValue(Context context, double value, DecimalFormat format) {
        return format.format(value) + " " + formatWindSpeedUnit(context, windSpeedSetting());
    }

    public static String formatWindSpeedUnit(Context context, WindSpeed unit) {
        switch (unit) {
            case Mph:
                return context.getString(R.string.unit_mph);
            case Ms:
                return context.getString(R.string.unit_ms);
            case Knot:
                return context.getString(R.string.unit_knot);
            case Fts:
                return context.getString(R.string.unit_fts);
            default:
                return context.getString(R.string.unit_kmh);
        }
    }

    /** Compass point the wind comes from, in 16 points: 0 is north, 90 east. */
    public static String getWindDirection(double bearing, Context context) {
        String[] points = context.getResources().getStringArray(R.array.wind_directions);
        double normalized = ((bearing % 360d) + 360d) % 360d;
        return points[(int) Math.round(normalized / 22.5d) % 16];
    }

    public static String formatWindDirection(double bearing, Context context) {
        return getWindDirection(bearing, context);
    }

    public static String getWindDirectionText(double bearing, Context context) {
        return getWindDirection(bearing, context);
    }

    // ---------------------------------------------------------------- pressure

    public static double toMmHg(double hPa) {
        return hPa * 0.750062d;
    }

    public static double toInHg(double hPa) {
        return hPa * 0.0295300d;
    }

    static Pressure pressureSetting() {
        try {
            return Pressure.valueOf(WeatherSettings.getInstance().getPressureUnit());
        } catch (IllegalArgumentException e) {
            return Pressure.mbar;
        }
    }

    static double convertPressure(double hPa, Pressure unit) {
        switch (unit) {
            case mmHg:
                return toMmHg(hPa);
            case inHg:
                return toInHg(hPa);
            default:
                // hPa and mbar are the same size
                return hPa;
        }
    }

    /**
     * converted says the value is already in the chosen unit (the charts convert first); valueOnly
     * leaves the unit label off.
     */
    public static String formatPressure(Context context, double value, DecimalFormat format, boolean converted, boolean valueOnly) {
        Pressure unit = pressureSetting();
        String text = format.format(converted ? value : convertPressure(value, unit));
        return valueOnly ? text : text + " " + formatPressureUnit(context, unit);
    }

    public static String formatPressureUnit(Context context, Pressure unit) {
        switch (unit) {
            case mmHg:
                return context.getString(R.string.unit_mmhg);
            case inHg:
                return context.getString(R.string.unit_inhg);
            case hPa:
                return context.getString(R.string.unit_hpa);
            default:
                return context.getString(R.string.unit_mbar);
        }
    }

    // ---------------------------------------------------------------- precipitation

    static Precipitation precipitationSetting() {
        try {
            return Precipitation.valueOf(WeatherSettings.getInstance().getPrecipitationUnit());
        } catch (IllegalArgumentException e) {
            return Precipitation.mm;
        }
    }

    static double convertPrecipitation(double inches, Precipitation unit) {
        return unit == Precipitation.mm ? inches * 25.4d : inches;
    }

    /** Stored in/h in the chosen unit with its label; round gives a whole number. */
    public static String formatPrecipIntensity(Context context, double inches, DecimalFormat format, boolean round) {
        Precipitation unit = precipitationSetting();
        return number(convertPrecipitation(inches, unit), round ? new DecimalFormat("#0") : format)
                + " " + formatPrecipitationUnit(context, unit);
    }

    public static String formatPrecipitation(Context context, double inches, DecimalFormat format, boolean round) {
        return formatPrecipIntensity(context, inches, format, round);
    }

    public static String formatPrecipitationUnit(Context context, Precipitation unit) {
        return context.getString(unit == Precipitation.in ? R.string.unit_in : R.string.unit_mm);
    }

    /** A fraction 0..1 as a whole percentage, e.g. 0.376 gives "38%". */
    public static String formatPrecipProbability(double probability) {
        return percent(probability);
    }

    public static String formatPrecipType(Context context, String precipType) {
        String type = precipType == null ? "" : precipType.toLowerCase(Locale.US);
        switch (type) {
            case "snow":
                return context.getString(R.string.precip_snow);
            case "sleet":
                return context.getString(R.string.precip_sleet);
            default:
                // Dark Sky names no type when nothing falls; rain is the default chance shown
                return context.getString(R.string.precip_rain);
        }
    }

    public static String getPrecipTypeLabel(Context context, String precipType) {
        return formatPrecipType(context, precipType);
    }

    public static String getPrecipTypeName(Context context, String precipType) {
        return formatPrecipType(context, precipType);
    }

    public static String localizePrecipType(Context context, String precipType) {
        return formatPrecipType(context, precipType);
    }

    public static int getPrecipTypeIcon(String precipType) {
        String type = precipType == null ? "" : precipType.toLowerCase(Locale.US);
        switch (type) {
            case "rain":
                return R.drawable.ic_precip_rain;
            case "snow":
                return R.drawable.ic_precip_snow;
            case "sleet":
                return R.drawable.ic_precip_sleet;
            default:
                return R.drawable.ic_precip_none;
        }
    }

    public static int precipIconRes(String precipType) {
        return getPrecipTypeIcon(precipType);
    }

    // ---------------------------------------------------------------- other values

    /** A fraction 0..1 as a whole percentage. */
    public static String formatHumidity(Context context, double humidity, boolean round) {
        return percent(humidity);
    }

    public static String formatCloudCover(double cloudCover) {
        return percent(cloudCover);
    }

    public static String formatUvIndex(Context context, double uvIndex) {
        long index = Math.round(uvIndex);
        int level;
        if (index <= 2) {
            level = R.string.uv_low;
        } else if (index <= 5) {
            level = R.string.uv_moderate;
        } else if (index <= 7) {
            level = R.string.uv_high;
        } else if (index <= 10) {
            level = R.string.uv_very_high;
        } else {
            level = R.string.uv_extreme;
        }
        return index + " " + context.getString(level);
    }

    /** Stored miles in km unless the settings use Fahrenheit (the imperial choice). */
    public static String formatVisibility(Context context, float miles, boolean round) {
        return formatVisibilityValue(context, miles, round ? new DecimalFormat("#0") : new DecimalFormat("#0.#"));
    }

    public static String formatVisibilityValue(Context context, float miles, DecimalFormat format) {
        boolean imperial = WeatherSettings.getInstance().isFahrenheitTemperature();
        return format.format(imperial ? miles : miles * 1.609344d) + " "
                + context.getString(imperial ? R.string.unit_mi : R.string.unit_km);
    }

    public static int getHumidityIcon(double humidity) {
        if (humidity < 0d || humidity > 1d) {
            return R.drawable.ic_humidity_medium;
        }
        if (humidity < 0.3d) {
            return R.drawable.ic_humidity_low;
        }
        return humidity < 0.7d ? R.drawable.ic_humidity_medium : R.drawable.ic_humidity_high;
    }

    /** Dark Sky's lunation fraction: 0 new, 0.25 first quarter, 0.5 full, 0.75 last quarter. */
    public static int getMoonPhaseIcon(double moonPhase) {
        double phase = ((moonPhase % 1d) + 1d) % 1d;
        return MOON_ICONS[(int) Math.round(phase * 8d) % 8];
    }

    private static String percent(double fraction) {
        return Math.round(fraction * 100d) + "%";
    }

    private static String number(double value, DecimalFormat format) {
        return format.format(value);
    }

    // ---------------------------------------------------------------- summaries and text

    /**
     * The server's summaries come in English, the app's only language, so they are shown as they
     * are; a missing one shows as empty text.
     */
    public static String getSummaryText(String summary, Context context) {
        return summary == null ? "" : summary.trim();
    }

    public static String formatSummary(String summary, Context context) {
        return getSummaryText(summary, context);
    }

    public static String getLocalizedSummary(String summary, Context context) {
        return getSummaryText(summary, context);
    }

    public static String localizeSummary(String summary, Context context) {
        return getSummaryText(summary, context);
    }

    public static String translateSummary(String summary, Context context) {
        return getSummaryText(summary, context);
    }

    public static String formatHourlySummary(String summary, Context context) {
        return getSummaryText(summary, context);
    }

    public static String localize(String key, Context context) {
        return getSummaryText(key, context);
    }

    /** A readable label for an icon name, e.g. "partly-cloudy-day" gives "Partly cloudy day". */
    public static String getIconLabel(String icon) {
        return icon == null ? "" : capitalize(icon.replace('-', ' ').trim());
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** The language most likely spoken in a country, e.g. "VN" gives "vi"; "en" when unknown. */
    public static String getLanguageForCountry(Context context, String countryCode) {
        if (countryCode != null && !countryCode.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String language = ULocale.addLikelySubtags(new ULocale("und", countryCode)).getLanguage();
            if (!language.isEmpty() && !"und".equals(language)) {
                return language;
            }
        }
        if (countryCode != null) {
            for (Locale locale : Locale.getAvailableLocales()) {
                if (countryCode.equalsIgnoreCase(locale.getCountry()) && !locale.getLanguage().isEmpty()) {
                    return locale.getLanguage();
                }
            }
        }
        return "en";
    }

    // ---------------------------------------------------------------- icons, colours, backgrounds

    /** One of the server's icon names, or null for an unknown one (then the summary decides). */
    static String iconKind(String icon, String summary) {
        String name = icon == null ? "" : icon.trim().toLowerCase(Locale.US).replace('_', '-');
        switch (name) {
            case "clear-day":
            case "clear-night":
            case "rain":
            case "snow":
            case "sleet":
            case "wind":
            case "fog":
            case "cloudy":
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return name;
            default:
                break;
        }
        String text = summary == null ? "" : summary.toLowerCase(Locale.US);
        if (text.contains("sleet")) return "sleet";
        if (text.contains("snow") || text.contains("flurries")) return "snow";
        if (text.contains("rain") || text.contains("drizzle") || text.contains("thunder")) return "rain";
        if (text.contains("fog")) return "fog";
        if (text.contains("wind") || text.contains("breez")) return "wind";
        if (text.contains("partly")) return "partly-cloudy-day";
        if (text.contains("cloud") || text.contains("overcast")) return "cloudy";
        if (text.contains("clear") || text.contains("sunny")) return "clear-day";
        return null;
    }

    /** The weather icon for a server icon name; the summary helps when the name is unknown. */
    public static int getIconResource(String icon, String summary) {
        String kind = iconKind(icon, summary);
        if (kind == null) {
            return R.drawable.ic_weather_unknown;
        }
        switch (kind) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
                return R.drawable.ic_weather_clear_night;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "wind":
                return R.drawable.ic_weather_wind;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "cloudy":
                return R.drawable.ic_weather_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            default:
                return R.drawable.ic_weather_partly_cloudy_night;
        }
    }

    public static int getIconResId(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    public static int getWeatherIcon(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    public static int getWeatherIconRes(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    public static int weatherIconRes(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    public static int getIconStyle(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    public static int getColorResource(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    /** Widgets ask for their icon by (icon name, summary). */
    public static int getIndex(String icon, String summary) {
        return getIconResource(icon, summary);
    }

    /** The full-screen background image for a server icon name. */
    public static int getIconResource(String icon) {
        String kind = iconKind(icon, null);
        if (kind == null) {
            return R.drawable.bg_weather_default;
        }
        switch (kind) {
            case "clear-day":
                return R.drawable.bg_weather_clear_day;
            case "clear-night":
                return R.drawable.bg_weather_clear_night;
            case "rain":
                return R.drawable.bg_weather_rain;
            case "snow":
                return R.drawable.bg_weather_snow;
            case "sleet":
                return R.drawable.bg_weather_sleet;
            case "wind":
                return R.drawable.bg_weather_wind;
            case "fog":
                return R.drawable.bg_weather_fog;
            case "cloudy":
                return R.drawable.bg_weather_cloudy;
            case "partly-cloudy-day":
                return R.drawable.bg_weather_partly_cloudy_day;
            default:
                return R.drawable.bg_weather_partly_cloudy_night;
        }
    }

    /** The colour (not its id) that goes with a server icon name. */
    public static int getIconResource(Context context, String icon) {
        String kind = iconKind(icon, null);
        int color = R.color.weather_unknown;
        if (kind != null) {
            switch (kind) {
                case "clear-day":
                    color = R.color.weather_clear_day;
                    break;
                case "clear-night":
                    color = R.color.weather_clear_night;
                    break;
                case "rain":
                    color = R.color.weather_rain;
                    break;
                case "snow":
                    color = R.color.weather_snow;
                    break;
                case "sleet":
                    color = R.color.weather_sleet;
                    break;
                case "wind":
                    color = R.color.weather_wind;
                    break;
                case "fog":
                    color = R.color.weather_fog;
                    break;
                case "cloudy":
                    color = R.color.weather_cloudy;
                    break;
                case "partly-cloudy-day":
                    color = R.color.weather_partly_cloudy_day;
                    break;
                default:
                    color = R.color.weather_partly_cloudy_night;
                    break;
            }
        }
        return ContextCompat.getColor(context, color);
    }

    public static int getBackgroundColor(Context context, String icon) {
        return getIconResource(context, icon);
    }

    public static int getIconBackgroundColor(Context context, String icon) {
        return getIconResource(context, icon);
    }

    public static int getIconColor(Context context, String icon) {
        return getIconResource(context, icon);
    }

    public static int getIconBackground(Context context, String icon) {
        return getIconResource(context, icon);
    }

    public static int backgroundColorFor(Context context, String icon) {
        return getIconResource(context, icon);
    }

    /** The screens' plain background. */
    public static int getBackgroundResource() {
        return R.drawable.bg_weather_default;
    }

    /** The background a widget preview is drawn on. */
    public static int getWeatherSample() {
        return R.drawable.bg_weather_clear_day;
    }

    /**
     * The card overlay for a list position. Each position gets one picked at random the first
     * time, kept in the caller's list so that the row keeps it while scrolling.
     */
    public static int getImageResource(List<Integer> chosen, int position) {
        if (chosen == null || position < 0) {
            return CARD_BACKGROUNDS[0];
        }
        while (chosen.size() <= position) {
            chosen.add(CARD_BACKGROUNDS[RANDOM.nextInt(CARD_BACKGROUNDS.length)]);
        }
        return chosen.get(position);
    }

    public static int bgImageResFor(List<Integer> chosen, int position) {
        return getImageResource(chosen, position);
    }

    public static int pickBackgroundImage(List<Integer> chosen, int position) {
        return getImageResource(chosen, position);
    }

    /** Colours a view, keeping its shape when its background is a GradientDrawable. */
    public static void applyBackground(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /** Shows a local image; the placeholder stands in when the image id is 0. */
    public static void loadImage(Context context, int imageRes, int placeholderRes, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(imageRes != 0 ? imageRes : placeholderRes);
        }
    }

    public static void loadBackgroundImage(Context context, int imageRes, int placeholderRes, ImageView imageView) {
        loadImage(context, imageRes, placeholderRes, imageView);
    }

    /** Sizes a dialog's content view: widthPercent of the screen width, and the given height. */
    public static void applyDialogLayout(Context context, View view, int widthPercent, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = DisplayUtils.getScreenWidth(context) * widthPercent / 100;
        params.height = height;
        view.setLayoutParams(params);
    }

    // ---------------------------------------------------------------- collections, time, system

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /** Milliseconds east of UTC that a zone id has now; the device zone for a missing id. */
    public static int getTimeZoneOffset(String timeZoneId) {
        TimeZone zone = timeZoneId == null || timeZoneId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        return zone.getOffset(System.currentTimeMillis());
    }

    public static int getTimezoneOffset(String timeZoneId) {
        return getTimeZoneOffset(timeZoneId);
    }

    /** "HH:mm" as hours and minutes; text that is no such time leaves 0:00. */
    public static TimeModel parseTime(String time) {
        TimeModel model = new TimeModel();
        if (time != null) {
            String[] parts = time.trim().split(":");
            try {
                if (parts.length == 2) {
                    model.setHours(Integer.parseInt(parts[0].trim()));
                    model.setMinutes(Integer.parseInt(parts[1].trim()));
                }
            } catch (NumberFormatException e) {
                ErrorLogger.logException(e);
            }
        }
        return model;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Background refreshes follow the current location, so they run only while it is used and online. */
    public static boolean shouldUpdateData(Context context) {
        return WeatherSettings.getInstance().isSettingCurrentLocation() && AppUtils.isNetworkAvailable(context);
    }

    public static void openCalendar(Context context) {
        Uri uri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(System.currentTimeMillis())).build();
        startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openAlarm(Context context) {
        startActivity(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.logException(e);
        }
    }

    /** Stops the lock screen services (the lock screen's own, named here so this class builds alone). */
    public static void stopLockScreen(Context context) {
        for (String service : new String[]{"com.zentevel.app.services.LockScreenService",
                "com.zentevel.app.services.RegisterLockScreenService"}) {
            try {
                context.stopService(new Intent().setComponent(new ComponentName(context, service)));
            } catch (RuntimeException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /** The broadcast, within this app, on which a shown lock screen redraws its clock. */
    public static final String ACTION_REFRESH_CLOCK = "com.zentevel.app.REFRESH_CLOCK";

    /** A minute passed: the widgets and a shown lock screen redraw their clocks. */
    public static void refreshClock(Context context) {
        updateAllWidgets(context);
        context.sendBroadcast(new Intent(ACTION_REFRESH_CLOCK).setPackage(context.getPackageName()));
    }

    // ---------------------------------------------------------------- widgets

    /**
     * Asks every widget of this app to redraw: an APPWIDGET_UPDATE with its ids goes to each
     * widget provider the manifest declares, which BaseAppWidget turns into onUpdate.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        Intent query = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            ComponentName provider = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids != null && ids.length > 0) {
                sendUpdate(context, provider, ids);
            }
        }
    }

    public static void updateWidgets(Context context) {
        updateAllWidgets(context);
    }

    public static void refreshWidgets(Context context) {
        updateAllWidgets(context);
    }

    public static void onLocationAvailable(Context context) {
        updateAllWidgets(context);
    }

    public static void applySettingsChanges(Context context) {
        updateAllWidgets(context);
    }

    /** Redraws one widget through its own provider. */
    public static void updateWidget(Context context, int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        android.appwidget.AppWidgetProviderInfo info = manager == null ? null : manager.getAppWidgetInfo(appWidgetId);
        if (info != null && info.provider != null) {
            sendUpdate(context, info.provider, new int[]{appWidgetId});
        }
    }

    private static void sendUpdate(Context context, ComponentName provider, int[] ids) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * Tells a widget's hourly and daily lists to reload their rows; called while the widget is
     * drawn, after its list adapters are bound.
     */
    public static void refreshWidgetList(Context context, int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            manager.notifyAppWidgetViewDataChanged(new int[]{appWidgetId}, R.id.list_hourly);
            manager.notifyAppWidgetViewDataChanged(new int[]{appWidgetId}, R.id.list_daily);
        }
    }

    public static void refreshWeatherData(Context context, int appWidgetId) {
        refreshWidgetList(context, appWidgetId);
    }

    public static void prepareWidget(Context context, int appWidgetId) {
        refreshWidgetList(context, appWidgetId);
    }

    public static void applyWeatherState(Context context, int appWidgetId) {
        refreshWidgetList(context, appWidgetId);
    }

    public static void updateAlerts(Context context, int appWidgetId) {
        refreshWidgetList(context, appWidgetId);
    }
}
