/*
 * Runs the app's weather fetching against a local server on port 8787 and checks what lands in the
 * app's database through WeatherManager's repository. Each test adds places, starts a fetcher or
 * geocoder whose callback sets an AtomicReference, and idles the main looper until the reference
 * is set, since the HTTP calls finish on real threads. It then reads the stored forecasts, the
 * hours of one past day, a looked-up place name, or the outcome of a reply that cannot be decoded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.GeoPlace;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather data jobs as WeatherManager joins them: the app's fetchers against the local server,
 * storing into the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {

    private Context context;
    private WeatherRepository repository;

    @Before
    public void setUp() {
        localserver.WeatherServer.start(8787);
        context = RuntimeEnvironment.getApplication();
        // The app's shared repository, which also reads back what the fetchers stored.
        repository = WeatherManager.getInstance().getRepository();
    }

    /** Idles the main looper until the flag is set; the HTTP calls run on real threads. */
    private static void await(AtomicReference<?> result) {
        // The deadline is the shared timeout used by the home screen tests.
        long end = System.currentTimeMillis() + HomeScreen.TIMEOUT_MILLIS;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps 50 ms only while no answer has come, so a set flag ends the loop at once.
            if (result.get() == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // One more idle after the loop lets work the answer posted to the main looper finish
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no answer from the app's fetcher", result.get());
    }

    private long addPlace(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setCountry("");
        address.setLatitude(lat);
        address.setLongitude(lng);
        repository.addAddress(address);
        // The id is found again by name, so names are expected to be unique among the stored
        // places.
        return repository.getAddressByName(name).getId();
    }

    /**
     * Reduces either callback outcome to a string: "loaded" on success, or "error: " followed by
     * the message.
     */
    private WeatherCallback callback(final AtomicReference<String> result) {
        return new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weatherData, long addressId) {
                result.set("loaded");
            }

            @Override
            public void onWeatherError(String error, long addressId) {
                result.set("error: " + error);
            }
        };
    }

    @Test
    public void fetchWeatherStoresEachPlacesOwnForecast() {
        long hanoi = addPlace("Hanoi", 21.03, 105.85);
        long oslo = addPlace("Oslo", 59.91, 10.75);
        for (long id : new long[]{hanoi, oslo}) {
            Address place = repository.getAddressById(id);
            AtomicReference<String> result = new AtomicReference<>();
            new WeatherFetcher(context, callback(result)).fetchWeather(place.getLatitude(), place.getLongitude(), id);
            await(result);
            assertEquals("loaded", result.get());
        }
        WeatherEntity hanoiWeather = repository.getWeatherForAddress(hanoi);
        WeatherEntity osloWeather = repository.getWeatherForAddress(oslo);
        // The stored hourly forecast holds 48 entries.
        assertEquals(48, hanoiWeather.getHourly().getData().size());
        assertFalse(hanoiWeather.getDaily().getData().isEmpty());
        assertNotEquals(hanoiWeather.getTimezone(), osloWeather.getTimezone());
        // The two places' temperatures must differ by more than 0.01, showing each row got its own
        // forecast.
        assertNotEquals(hanoiWeather.getCurrently().getTemperature(), osloWeather.getCurrently().getTemperature(), 0.01);

        // A second fetch within 15 minutes is answered from the database.
        AtomicReference<String> again = new AtomicReference<>();
        new WeatherFetcher(context, callback(again)).fetchWeather(21.03, 105.85, hanoi);
        // No await comes before this assertion, so the callback must have run before fetchWeather
        // returned.
        assertEquals("loaded", again.get());
    }

    @Test
    public void historicalFetchStoresTheHoursOfThatDay() {
        long id = addPlace("Hanoi", 21.03, 105.85);
        // Seconds, not milliseconds; the time is multiplied by 1000 before being set on a
        // Calendar.
        long day = 1767225600L; // 2026-01-01 00:00 UTC, in seconds as DataDay.getTime() gives it
        AtomicReference<String> result = new AtomicReference<>();
        new WeatherFetcher(context, callback(result)).fetchHistoricalWeather(21.03, 105.85, id, day);
        await(result);
        assertEquals("loaded", result.get());

        WeatherEntity stored = repository.getHourlyByTimeWeather(id, day);
        List<DataHour> hours = stored.getHourly().getData();
        assertEquals(24, hours.size());
        // The calendar uses the stored forecast's own time zone, so the day is judged as the place
        // sees it.
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone(stored.getTimezone()));
        calendar.setTimeInMillis(day * 1000);
        int dayOfYear = calendar.get(java.util.Calendar.DAY_OF_YEAR);
        // Each of the 24 hours must fall on the same day of the year as the requested day.
        for (DataHour hour : hours) {
            calendar.setTimeInMillis(hour.getTime() * 1000);
            assertEquals(dayOfYear, calendar.get(java.util.Calendar.DAY_OF_YEAR));
        }
        // The current forecast of the place is not replaced by the day's hours.
        assertNull(repository.getWeatherForAddress(id));
    }

    @Test
    public void reverseGeocoderNamesACoordinateAndKeepsIt() {
        final AtomicReference<GeoPlace> found = new AtomicReference<>();
        new ReverseGeocoder(context, new GeoPlaceCallback.GeoPlaceListener() {
            @Override
            public void onPlaceFound(GeoPlace data) {
                found.set(data);
            }

            @Override
            public void onPlaceError(String error) {
                // An error still sets a value, an empty GeoPlace, so await ends and the name
                // assertion below fails.
                found.set(new GeoPlace());
            }
        }).fetchPlace(21.03, 105.85);
        await(found);
        assertTrue(found.get().getShort_address_name(), found.get().getShort_address_name().contains("Hanoi"));
        // The place found is kept in the repository under its coordinates.
        assertNotNull(repository.getGeoPlace(found.get().getLatitude(), found.get().getLongitude()));
    }

    @Test
    public void malformedReplyTakesTheErrorPath() {
        long id = addPlace("Hanoi", 21.03, 105.85);
        AtomicReference<String> result = new AtomicReference<>();
        ApiResponseHandler<WeatherCallback> handler = new ApiResponseHandler<>(context, callback(result));
        handler.setLocationId(id);
        // The handler is fed a successful HTTP reply whose plain-text body is not a weather reply,
        // with no call object.
        handler.onResponse(null, Response.success(ResponseBody.create(MediaType.get("text/plain"), "not an encoded reply")));
        // The callback is posted to the main looper, so it runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get(), result.get().startsWith("error"));
        // The failed reply stores no forecast for the place.
        assertNull(repository.getWeatherForAddress(id));
    }
}
