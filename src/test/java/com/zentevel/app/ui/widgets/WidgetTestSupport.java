package com.zentevel.app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.weathersdk.models.Address;

import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.WeatherManager;
import unnamed.WeatherRepository;
import unnamed.WeatherSettings;

/**
 * Places with the local server's weather, stored through the app's own fetcher, and what a test
 * reads off a drawn widget.
 */
final class WidgetTestSupport {

    private WidgetTestSupport() {
    }

    /** Two active places, each with the server's forecast; returned in the order the app lists them. */
    static List<Address> placesWithWeather(Context context) {
        localserver.WeatherServer.start(8787);
        WeatherSettings.getInstance().setFahrenheitTemperature(true);
        WeatherRepository repository = WeatherManager.getInstance().getRepository();
        addPlace(context, repository, "Hanoi", 21.03, 105.85);
        addPlace(context, repository, "Singapore", 1.35, 103.82);
        List<Address> places = repository.getActiveAddresses();
        assertEquals(2, places.size());
        return places;
    }

    private static void addPlace(Context context, WeatherRepository repository, String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setCountry("");
        address.setLatitude(lat);
        address.setLongitude(lng);
        repository.addAddress(address);
        final AtomicReference<String> result = new AtomicReference<>();
        new WeatherFetcher(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weatherData, long addressId) {
                result.set("loaded");
            }

            @Override
            public void onWeatherError(String error, long addressId) {
                result.set("error: " + error);
            }
        }).fetchWeather(lat, lng, repository.getAddressByName(name).getId());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertEquals("loaded", result.get());
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds; server
     * answers come on real threads.
     */
    static void idleUntil(Callable<Boolean> condition) {
        try {
            HomeScreen.waitUntil("the widget's condition", condition::call);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves the given provider the only widget receiver. Robolectric hands an update meant for
     * one provider to every receiver whose filter takes the action, where Android delivers it to
     * that provider alone; each would redraw the widget with its own layout.
     */
    static void onlyReceiver(Context context, Class<? extends AppWidgetProvider> provider) {
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) context).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider && wrapper.broadcastReceiver.getClass() != provider) {
                context.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }

    /** Every text shown in the view tree. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
