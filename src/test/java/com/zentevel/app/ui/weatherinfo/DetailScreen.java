package com.zentevel.app.ui.weatherinfo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.WeatherManager;
import unnamed.WeatherRepository;

/**
 * The way to a place's detail for the detail tests: places saved as the search screen saves them,
 * the app started from its launcher, the place's row tapped once it shows its weather, and the
 * screen's fragments, rows and texts.
 */
public final class DetailScreen {

    private DetailScreen() {
    }

    public static WeatherRepository repository() {
        return WeatherManager.getInstance().getRepository();
    }

    public static Address add(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        repository().addAddress(address);
        return repository().getAddressByName(name);
    }

    /** Starts the app, waits for the places' weather and taps the first one's row. */
    public static MainActivity openDetail(Address place, Address... others) throws Exception {
        openClickGuard();
        HomeScreen.prepareDevice();
        final MainActivity activity = HomeScreen.launch().get();
        HomeScreen.waitUntil("the places with their weather", () -> {
            for (Address other : others) {
                if (HomeScreen.rowWithWeather(activity, other) == null) {
                    return false;
                }
            }
            return HomeScreen.rowWithWeather(activity, place) != null;
        });
        click(HomeScreen.rowWithWeather(activity, place));
        return activity;
    }

    /**
     * ButterKnife lets one click through and closes a static guard until the main looper runs its
     * reopening task. An earlier test in this JVM that ended before its looper ran leaves the guard
     * closed, and every bound click of later tests would be dropped.
     */
    private static void openClickGuard() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static WeatherEntity weather(Address place) {
        return repository().getWeatherForAddress(place.getId());
    }

    /** The screen on top of the app's container. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_base_content);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out whole, as a long screen would, and gives each row's view. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }
}
