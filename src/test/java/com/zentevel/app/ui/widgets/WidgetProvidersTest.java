/*
 * Adds each of the sixteen widget providers, solid and transparent, and checks the place name, the
 * rounded current temperature and the localized summary among the widget's visible texts. The
 * parameter list pairs each class with its simple name, which becomes the test's display name.
 * Each run stores two places with the local server's weather and then creates one widget of that
 * provider.
 */
package com.zentevel.app.ui.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.zentevel.app.R;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x2;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x3;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x4;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_5x1;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_5x2;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_5x3;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_5x4;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.WeatherFormatter;

/**
 * Each of the 16 widgets, added to the home screen, draws its place's current weather as the
 * server gave it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WidgetProvidersTest {

    /**
     * The name pattern uses the first value of each row, the class's simple name, as the test's
     * display name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> providers() {
        // Eight solid and eight transparent providers, one test run each.
        Class<?>[] classes = {WidgetProvider_4x1.class, WidgetProvider_4x2.class, WidgetProvider_4x3.class,
                WidgetProvider_4x4.class, WidgetProvider_5x1.class, WidgetProvider_5x2.class, WidgetProvider_5x3.class,
                WidgetProvider_5x4.class, WidgetTransparentProvider_4x1.class, WidgetTransparentProvider_4x2.class,
                WidgetTransparentProvider_4x3.class, WidgetTransparentProvider_4x4.class,
                WidgetTransparentProvider_5x1.class, WidgetTransparentProvider_5x2.class,
                WidgetTransparentProvider_5x3.class, WidgetTransparentProvider_5x4.class};
        Object[][] rows = new Object[classes.length][];
        for (int i = 0; i < classes.length; i++) {
            // Each row matches the constructor: the display name, then the provider class.
            rows[i] = new Object[]{classes[i].getSimpleName(), classes[i]};
        }
        return Arrays.asList(rows);
    }

    private final Class<? extends AppWidgetProvider> provider;

    @SuppressWarnings("unchecked")
    public WidgetProvidersTest(String name, Class<?> provider) {
        // The rows hold only AppWidgetProvider subclasses, so the unchecked cast holds for every
        // run.
        this.provider = (Class<? extends AppWidgetProvider>) provider;
    }

    @Test
    public void addedWidgetShowsPlaceTemperatureAndSummary() {
        Context context = RuntimeEnvironment.getApplication();
        // Index 0 is the place a newly added widget shows.
        Address place = WidgetTestSupport.placesWithWeather(context).get(0);
        WeatherEntity weather = place.getWeatherEntity();

        // The small layout is only the starting view; the provider's update redraws it with its
        // own layout.
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(provider, R.layout.item_widget_system_small);

        List<String> texts = WidgetTestSupport.texts(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId));
        assertTrue(texts.toString(), texts.contains(place.getAddressName()));
        // The temperature is expected as the stored value rounded to a whole number, with no unit
        // or sign in that text.
        assertTrue(texts.toString(), texts.contains(String.valueOf(Math.round(weather.getCurrently().getTemperature()))));
        // The summary is shown in its localized form, not the raw string from the server.
        assertTrue(texts.toString(), texts.contains(WeatherFormatter.localize(weather.getCurrently().getSummary(), context)));
    }
}
