package com.zentevel.app.ui.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.WeatherServer;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;

/**
 * The device around the app for the start tests and the launcher: the local server, location
 * access, a location provider and the network as Android reports them, the launcher's start of
 * MainActivity, and reading the home list off the screen.
 */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** A phone with the server reachable, location access granted and a location provider on. */
    public static void prepareDevice() {
        WeatherServer.start(8787);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Android keeps the network state as a sticky broadcast; a receiver gets it on registering.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity.feedbackShown = false;
        // EventBus keeps one bus for the whole JVM. A delivery to the main thread that was queued
        // when the previous test ended went with that test's looper, and the bus's main-thread
        // poster would wait for it for ever: each test starts with a new bus.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    public static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null || !MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            fail("MainActivity is not the launcher activity: " + intent);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** How long the tests' waits go on, in real time, before they give up. */
    public static final long TIMEOUT_MILLIS = 120_000;

    /** Waits up to TIMEOUT_MILLIS (HTTP and Rx run on their own threads), turning the main looper. */
    public static void waitUntil(String what, Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + TIMEOUT_MILLIS; System.currentTimeMillis() < end; ) {
            run(50);
            if (condition.holds()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the app run for the given real time, its clock and main looper moving along. */
    public static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static RecyclerView places(MainActivity activity) {
        return activity.findViewById(R.id.rv_my_places);
    }

    /** The place names of the home list's rows, top to bottom. */
    public static List<String> names(MainActivity activity) {
        RecyclerView list = places(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            names.add(row == null ? null : text(row.itemView, R.id.tvAddress));
        }
        return names;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row of the place, once it shows that place's stored temperature; else null. Rows are
     * taken by adapter position, which skips a redrawn row's old view while it animates out.
     */
    public static View rowWithWeather(MainActivity activity, Address address) {
        WeatherEntity weather = WeatherManager.getInstance().getRepository().getWeatherForAddress(address.getId());
        if (weather == null || weather.getCurrently() == null) {
            return null;
        }
        String temperature = WeatherFormatter.formatTemperature(weather.getCurrently().getTemperature());
        RecyclerView list = places(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View row = holder == null ? null : holder.itemView;
            if (row != null && address.getAddressName().equals(text(row, R.id.tvAddress))
                    && temperature.equals(text(row, R.id.tvTemperature))) {
                return row;
            }
        }
        return null;
    }

    /** The text of a message dialog. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Every text shown in the view tree, in drawing order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
