/*
 * Drives a weather radar map shown in an Android WebView by turning overlay keys, which are the
 * names of OverlayType constants, into layer ids, localized labels, unit strings and JavaScript
 * calls. moveMapTo recenters the map and then calls changeLayer, which sets the active overlay and
 * then calls changeMetric to push the unit chosen in the user's weather settings. getRadarTypes
 * and getLabel give the same display names for the overlay selector. buildMetricParams expresses
 * the unit choice as a query-string fragment instead of a script call. No method writes the static
 * fields, so nothing is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.WindSpeed;
import com.zentevel.app.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;
import com.zentevel.app.R;

public class RadarLayerHelper {
    /**
     * Default overlay key, the constant name "WIND"; being a mutable static, a change here affects
     * every caller.
     */
    public static String defaultLayer = OverlayType.WIND.toString();

    public static int panelWidth = 560, panelHeight = 200;
    public static int mapWidth = 360, mapHeight = 360;
    /**
     * Maps an overlay key to the layer id the map script expects, used both in
     * W.store.set('overlay', ...) and in W.overlays.<id>. Humidity maps to "rh" and temperature to
     * "temp". A key matching no branch also falls back to "temp", so an unknown key still selects
     * a layer. A null key throws NullPointerException; the callers below reject null before
     * calling.
     */
    public static String toLayerName(String key) {
        // Compared with equals, so only the exact upper-case "WIND" matches here, while every
        // other key is compared ignoring case.
        if (key.equals(OverlayType.WIND.toString())) {
            return "wind";
        } else if (key.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            return "rain";
        } else if (key.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            return "temp";
        } else if (key.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            return "clouds";
        } else if (key.equalsIgnoreCase(OverlayType.HUMIDITY.toString())) {
            return "rh";
        } else if (key.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            return "pressure";
        } else if (key.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            return "waves";
        } else if (key.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            return "currents";
        }
        return "temp";
    }

    /**
     * Unit label shown for an overlay key, read from the current weather settings. Keys without a
     * branch (rain, humidity, currents) get an empty string, so changeMetric sends no unit. The
     * wind speed unit counts as km/h when unset.
     */
    public static String getUnit(String key) {
        // Read once up front because both the WIND and WAVES branches use it.
        final String windSpeedUnit = AddressRepository.getInstance().getWeatherSettings().getWindSpeedUnitOr(WindSpeed.Kmh.toString());

        if (key.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            if (AddressRepository.getInstance().getWeatherSettings().isFahrenheitTemperature())
                return "°F";
            return "°C";
        } else if (key.equalsIgnoreCase(OverlayType.WIND.toString())) {
            if (windSpeedUnit.equalsIgnoreCase(WindSpeed.Mph.toString()))
                return "mph";
            if (windSpeedUnit.equalsIgnoreCase(WindSpeed.Ms.toString()))
                return "m/s";
            return "km/h";
        } else if (key.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            // An unset pressure unit counts as mmHg here, and any value other than inHg, mmHg or
            // mbar falls through to hPa.
            final String pressureUnit = AddressRepository.getInstance().getWeatherSettings().getPressureUnitOr(Pressure.mmHg.toString());
            if (pressureUnit.equalsIgnoreCase(Pressure.inHg.toString()))
                return "inHg";
            if (pressureUnit.equalsIgnoreCase(Pressure.mmHg.toString()))
                return "mmHg";
            if (pressureUnit.equalsIgnoreCase(Pressure.mbar.toString()))
                return "mBar";
            return "hPa";
        } else if (key.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            // The clouds unit follows the precipitation setting, read from WeatherSettings
            // directly rather than through AddressRepository like the other branches.
            if (WeatherSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString()))
                return "in";
            return "mm";
        } else if (key.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            if (windSpeedUnit.equalsIgnoreCase(WindSpeed.Mph.toString()))
                return "ft";
            return "m";
        }
        return "";
    }

    /**
     * Builds the selector entries, one RadarType per OverlayType constant in enum order: the
     * localized label, the key, then an indicator drawable and its azure variant. The labels match
     * getLabel, so a change to one must be mirrored in the other.
     */
    public static List<RadarType> getRadarTypes(final Context context) {
        List<RadarType> data = new ArrayList<>();
        // replaceAll("\\:","") strips every colon from the wind and humidity strings, so a
        // resource text "Wind:" becomes "Wind".
        data.add(new RadarType( context.getString(R.string.wind).replaceAll("\\:",""), OverlayType.WIND.toString(),  R.drawable.indicator_wind, R.drawable.azure_indicator_wind));
        data.add(new RadarType( context.getString(R.string.rain), OverlayType.RAIN.toString(),  R.drawable.indicator_rain, R.drawable.azure_indicator_rain));
        data.add(new RadarType( context.getString(R.string.temmperature), OverlayType.TEMPERATURE.toString(),  R.drawable.indicator_temperature, R.drawable.azure_indicator_temperature));
        data.add(new RadarType( context.getString(R.string.clouds), OverlayType.CLOUDS.toString(),  R.drawable.indicator_clouds, R.drawable.azure_indicator_clouds));
        data.add(new RadarType( context.getString(R.string.humidity).replaceAll("\\:",""), OverlayType.HUMIDITY.toString(),  R.drawable.indicator_humidity, R.drawable.azure_indicator_humidity));
        data.add(new RadarType( context.getString(R.string.pressure), OverlayType.PRESSURE.toString(), R.drawable.indicator_pressure, R.drawable.azure_indicator_pressure));
        data.add(new RadarType( context.getString(R.string.waves), OverlayType.WAVES.toString(), R.drawable.indicator_waves, R.drawable.azure_indicator_waves));
        data.add(new RadarType( context.getString(R.string.currents), OverlayType.CURRENTS.toString(), R.drawable.indicator_currents, R.drawable.azure_indicator_currents));
        return data;
    }

    /**
     * Returns the same display text getRadarTypes assigns to a key, or an empty string for an
     * unknown key.
     */
    public static String getLabel(final Context context, String key) {
        if (key.equals(OverlayType.WIND.toString())) {
            return context.getString(R.string.wind).replaceAll("\\:","");
        } else if (key.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            return context.getString(R.string.rain);
        } else if (key.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            return context.getString(R.string.temmperature);
        } else if (key.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            return context.getString(R.string.clouds);
        } else if (key.equalsIgnoreCase(OverlayType.HUMIDITY.toString())) {
            return context.getString(R.string.humidity).replaceAll("\\:","");
        } else if (key.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            return context.getString(R.string.pressure);
        } else if (key.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            return context.getString(R.string.waves);
        } else if (key.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            return context.getString(R.string.currents);
        }
        return "";
    }

    /**
     * Returns a query-string fragment naming the unit for one overlay, starting with "&". Each
     * branch matches a different overlay name, so at most one appends: TEMPERATURE with Fahrenheit
     * gives "&metric=F", PRESSURE with inHg gives "&metricPressure=inHg". HUMIDITY or an unknown
     * key matches nothing and returns "&" alone; a null context or name returns an empty string.
     * trim() only drops whitespace, so the leading "&" stays.
     */
    public static String buildMetricParams(Context context, String overLayName) {
        if (context == null || overLayName == null)
            return "";
        StringBuilder builder = new StringBuilder("&");

        if (overLayName.equalsIgnoreCase(OverlayType.TEMPERATURE.toString())) {
            builder.append("metric=");
            if (WeatherSettings.getInstance().isFahrenheitTemperature()) {
                builder.append("F");
            } else {
                builder.append("C");
            }
        }

        // CURRENTS shares the wind speed parameter, so it also yields "&metricWind=..."; any unit
        // other than mph or m/s gives "kmh".
        if (overLayName.equalsIgnoreCase(OverlayType.WIND.toString()) || overLayName.equalsIgnoreCase(OverlayType.CURRENTS.toString())) {
            builder.append("metricWind=");
            if (WeatherSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                builder.append("mph");
            } else if (WeatherSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Ms.toString())) {
                builder.append("ms");
            } else {
                builder.append("kmh");
            }
        }

        if (overLayName.equalsIgnoreCase(OverlayType.PRESSURE.toString())) {
            builder.append("metricPressure=");
            if (WeatherSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.inHg.toString())) {
                builder.append("inHg");
            } else if (WeatherSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mmHg.toString())) {
                builder.append("mmHg");
            } else if (WeatherSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mbar.toString())) {
                builder.append("mBar");
            } else {
                builder.append("hPa");
            }
        }

        if (overLayName.equalsIgnoreCase(OverlayType.CLOUDS.toString())) {
            builder.append("metricClouds=");
            if (WeatherSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                builder.append("in");
            } else {
                builder.append("mm");
            }
        }

        if (overLayName.equalsIgnoreCase(OverlayType.RAIN.toString())) {
            builder.append("metricRain=");
            if (WeatherSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                builder.append("in");
            } else {
                builder.append("mm");
            }
        }

        // Wave height follows the wind speed setting, as in getUnit: feet only for mph, metres
        // otherwise.
        if (overLayName.equalsIgnoreCase(OverlayType.WAVES.toString())) {
            builder.append("metricWaves=");
            if (WeatherSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                builder.append("ft");
            } else {
                builder.append("m");
            }
        }

        return builder.toString().trim();
    }

    /**
     * Recenters the map through the page's W.maps.setView, then reapplies the overlay and its unit
     * via changeLayer. Coordinates use Java's default double formatting, so 52.5 and 13.4 give
     * "W.maps.setView([52.5,13.4])". An exception thrown while issuing the calls is printed and
     * swallowed, and if it comes from setView, changeLayer is skipped.
     */
    public static void moveMapTo(Context context, WebView webView, String overLayName, double latitude, double longitude) {
        if (context == null || webView == null || overLayName == null)
            return;
        try {
            webView.evaluateJavascript("W.maps.setView([" + latitude + "," + longitude + "])", null);
            changeLayer(context, webView, overLayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the named overlay which unit to display; PRESSURE with inHg produces
     * "W.overlays.pressure.setMetric('inHg')". When getUnit returns an empty string (rain,
     * humidity, currents, unknown keys) no script runs and nothing is logged.
     */
    public static void changeMetric(Context context, WebView webView, String overLayName) {
        if (context == null || webView == null || overLayName == null)
            return;

        String metricValue = getUnit(overLayName);
        if (!metricValue.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("W.overlays." + toLayerName(overLayName) + ".setMetric('");
            builder.append(metricValue);
            builder.append("')");
            webView.evaluateJavascript(builder.toString(), null);
            ErrorLogger.log("changeMetric:\n" + builder.toString());
        }
    }

    /**
     * Switches the active overlay by writing its layer id into the page's store, then calls
     * changeMetric so each layer change is followed by a unit update for the same key. An unknown
     * key selects "temp" through toLayerName.
     */
    public static void changeLayer(Context context, WebView webView, String overLayName) {
        if (context == null || webView == null || overLayName == null)
            return;
        StringBuilder builder = new StringBuilder();
        builder.append("W.store.set('overlay', '");
        builder.append(toLayerName(overLayName));
        builder.append("')");
        webView.evaluateJavascript(builder.toString(), null);
        ErrorLogger.log("changeLayer\n" + builder.toString());
        changeMetric(context, webView, overLayName);
    }

    /**
     * Keys used across this class are these constant names as returned by toString(), such as
     * "RAIN".
     */
    public enum OverlayType {
        WIND, RAIN, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS
    }
}
