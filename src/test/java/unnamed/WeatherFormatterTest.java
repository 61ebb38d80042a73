/*
 * Checks that WeatherFormatter turns the stored server units into the units picked in
 * WeatherSettings, under Robolectric so that resource strings and drawables resolve. The tests
 * that format with units first set the unit they rely on in the shared WeatherSettings instance.
 * They then compare the formatted strings, converted numbers, compass points and icon ids with
 * values worked out by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.zentevel.app.R;
import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.WindSpeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * The stored values are the server's °F, mph, in/h and hPa; the screens show them in the units
 * chosen in WeatherSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {
    private Context context;
    private WeatherSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // getInstance hands out one shared object, so a unit chosen in one test is still set in
        // the next; this is why each unit-dependent test sets its units before asserting.
        settings = WeatherSettings.getInstance();
        settings.init(context);
    }

    @Test
    public void temperatureFollowsTheChosenUnit() {
        settings.setFahrenheitTemperature(false);
        // 71.6 °F is (71.6 − 32) × 5/9 = 22 °C.
        assertEquals("22", WeatherFormatter.formatTemperature(71.6));
        assertEquals("C", WeatherFormatter.getTemperatureUnit());
        // −40 is the one temperature that is equal in both scales, so this holds whichever way
        // convertTemperature converts.
        assertEquals(-40.0, WeatherFormatter.convertTemperature(-40.0), 1e-9);
        assertEquals(100.0, WeatherFormatter.toCelsius(212.0), 1e-9);
        assertEquals(41.0, WeatherFormatter.celsiusToFahrenheit(5.0), 1e-9);
        // a value the caller already converted is not converted twice
        assertEquals("22", WeatherFormatter.formatTemperature(Math.round(WeatherFormatter.toCelsius(71.6))));

        settings.setFahrenheitTemperature(true);
        // With °F chosen nothing is converted, and 71.6 only rounds to 72.
        assertEquals("72", WeatherFormatter.formatTemperature(71.6));
        assertEquals("F", WeatherFormatter.getTemperatureUnit());
        assertEquals("30\u00B0", WeatherFormatter.formatDewPoint(29.6));
    }

    @Test
    public void windSpeedIsConvertedFromMph() {
        // 10 mph is 16.09 km/h, 4.47 m/s, 8.69 kn and 14.67 ft/s, which round to 16, 4, 9 and 15;
        // an unknown unit name must fall back on km/h.
        String[][] cases = {{"Kmh", "16 km/h"}, {"Ms", "4 m/s"}, {"Mph", "10 mph"}, {"Knot", "9 kn"}, {"Fts", "15 ft/s"},
                {"nonsense", "16 km/h"}};
        for (String[] c : cases) {
            settings.setWindSpeedUnit(c[0]);
            // c[0] is the assertion message, so a failure names its unit; true asks for whole
            // numbers.
            assertEquals(c[0], c[1], WeatherFormatter.formatWindSpeed(context, 10.0, true));
        }
        settings.setWindSpeedUnit(WindSpeed.Kmh.toString());
        // With false one decimal is kept: 16.09344 is shown as 16.1.
        assertEquals("16.1 km/h", WeatherFormatter.formatWindSpeed(context, 10.0, false));
        assertEquals(16.09344, WeatherFormatter.toKmh(10.0), 1e-9);
    }

    @Test
    public void pressureIsConvertedFromHectopascal() {
        DecimalFormat df = new DecimalFormat("#0.##");
        settings.setPressureUnit(Pressure.mbar.toString());
        assertEquals("1013.25 mbar", WeatherFormatter.formatPressure(context, 1013.25, df, false, false));
        settings.setPressureUnit(Pressure.mmHg.toString());
        // 1013.25 hPa, one standard atmosphere, is 760 mmHg or 29.92 inHg; the "#0.##" pattern
        // drops fraction digits that are zero.
        assertEquals("760 mmHg", WeatherFormatter.formatPressure(context, 1013.25, df, false, false));
        // chart values come converted already, and small charts leave the unit off
        assertEquals("760", WeatherFormatter.formatPressure(context, 760, df, true, true));
        settings.setPressureUnit(Pressure.inHg.toString());
        assertEquals("29.92 inHg", WeatherFormatter.formatPressure(context, 1013.25, df, false, false));
    }

    @Test
    public void precipitationIsConvertedFromInches() {
        DecimalFormat df = new DecimalFormat("#0.##");
        settings.setPrecipitationUnit(Precipitation.mm.toString());
        // 0.1 in/h × 25.4 mm per inch = 2.54 mm.
        assertEquals("2.54 mm", WeatherFormatter.formatPrecipIntensity(context, 0.1, df, false));
        settings.setPrecipitationUnit(Precipitation.in.toString());
        assertEquals("0.1 in", WeatherFormatter.formatPrecipIntensity(context, 0.1, df, false));
        // The probability is a fraction: 0.376 × 100 = 37.6, rounded to 38 and given a percent
        // sign.
        assertEquals("38%", WeatherFormatter.formatPrecipProbability(0.376));
    }

    @Test
    public void windDirectionIsTheCompassPointOfTheBearing() {
        // The bearing maps to one of sixteen 22.5° points: 200 / 22.5 ≈ 8.9 rounds to the ninth
        // point past N, SSW; 355 lies within 11.25° of 360 and gives N, and −90 must wrap round to
        // W.
        assertEquals("N", WeatherFormatter.getWindDirection(0, context));
        assertEquals("N", WeatherFormatter.getWindDirection(355, context));
        assertEquals("E", WeatherFormatter.getWindDirection(90, context));
        assertEquals("SSW", WeatherFormatter.getWindDirection(200, context));
        assertEquals("W", WeatherFormatter.getWindDirection(-90, context));
    }

    @Test
    public void eachServerIconHasItsOwnIconColourAndBackground() {
        // There are ten server icon names; the results go into sets, and comparing the sizes of
        // the sets proves that no two names share an icon, a colour or a background.
        String[] icons = {"clear-day", "clear-night", "rain", "snow", "sleet", "wind", "fog", "cloudy",
                "partly-cloudy-day", "partly-cloudy-night"};
        Set<Integer> iconIds = new HashSet<>(), colors = new HashSet<>(), backgrounds = new HashSet<>();
        for (String icon : icons) {
            iconIds.add(WeatherFormatter.getIconResource(icon, ""));
            colors.add(WeatherFormatter.getBackgroundColor(context, icon));
            backgrounds.add(WeatherFormatter.getIconResource(icon));
        }
        assertEquals(icons.length, iconIds.size());
        assertEquals(icons.length, colors.size());
        assertEquals(icons.length, backgrounds.size());
        assertNotEquals(R.drawable.ic_weather_unknown, WeatherFormatter.getIconResource("rain", ""));
        // an unknown name falls back on the summary, then on the unknown icon
        assertEquals(R.drawable.ic_weather_rain, WeatherFormatter.getIconResource("hail", "Light Rain"));
        // The cast picks the String overload of getIconResource; with both the name and the
        // summary null, the unknown icon is expected.
        assertEquals(R.drawable.ic_weather_unknown, WeatherFormatter.getIconResource((String) null, null));
        // A phase of 0.99, just short of a full cycle, must wrap round to ic_moon_0, while 0.5
        // gives ic_moon_4.
        assertEquals(R.drawable.ic_moon_0, WeatherFormatter.getMoonPhaseIcon(0.99));
        assertEquals(R.drawable.ic_moon_4, WeatherFormatter.getMoonPhaseIcon(0.5));
    }
}
