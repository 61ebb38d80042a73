/*
 * Drives the app's home screen widgets the way the launcher and system would: taps on a drawn
 * widget, the job work those taps enqueue, the list services behind the larger widgets, and the
 * widget settings screen. A shadow of the platform job scheduler records each enqueued work intent
 * so a test can run it itself through WidgetService.onHandleWork on a separate thread. Meanwhile
 * the main looper is idled until the database and the drawn widget show the result. setUp fills
 * the app with two places that already have weather and clears the recorded work, so every test
 * starts from the same stored state.
 */
package com.zentevel.app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;

import com.zentevel.app.R;
import com.zentevel.app.services.WidgetService;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.widget_guide.AppWidgetSettingActivity;
import com.zentevel.app.ui.widgets.items.WidgetDailyService;
import com.zentevel.app.ui.widgets.items.WidgetHourlyService;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.zentevel.app.ui.widgets.transparent.WidgetTransparentProvider_4x4;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.location.DaoMaster;
import com.zentevel.weathersdk.models.weather.WeatherEntity;
import com.zentevel.weathersdk.models.weather.WeatherEntityDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.WeatherDbOpenHelper;
import unnamed.WeatherManager;
import unnamed.WidgetPrefs;

/**
 * The widget jobs as the launcher and the system drive them: taps on a drawn widget, the jobs they
 * schedule, the list services, and the widget settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetJobsTest.WorkCapturingJobScheduler.class)
public class WidgetJobsTest {

    /** Keeps the work the app enqueues, which the system would hand to the job service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkCapturingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it outlives each test's scheduler instance; setUp clears it to keep one
         * test's work out of the next.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is kept before delegating, so scheduling still behaves normally while a
            // test can hand the intent to the job service.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /**
     * Application context for the test run, set in setUp.
     */
    private Context context;
    /**
     * Robolectric's view of the widget host, used to create widgets and read the views they draw.
     */
    private ShadowAppWidgetManager widgets;
    /**
     * The two places with stored weather, in the order the app lists them; index 0 is the place a
     * new widget shows first.
     */
    private List<Address> places;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The shadow lets tests create widgets and read back the views the providers draw into
        // them.
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        places = WidgetTestSupport.placesWithWeather(context);
        WorkCapturingJobScheduler.work.clear();
    }

    /**
     * Other widget providers are unregistered first, so the update sent on creation redraws the
     * widget only with this provider's layout; the small layout is only the starting view.
     */
    private int addWidget(Class<? extends android.appwidget.AppWidgetProvider> provider) {
        WidgetTestSupport.onlyReceiver(context, provider);
        return widgets.createWidget(provider, R.layout.item_widget_system_small);
    }

    /**
     * The click fires the widget's pending intent; idling the main looper lets the resulting
     * broadcast and redraw finish before the test reads the widget.
     */
    private void tap(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String text(int widgetId, int viewId) {
        return ((android.widget.TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void nextShowsTheSecondPlaceOnA4x2Widget() {
        // With two places the first is shown at creation and next moves to the second.
        int widgetId = addWidget(WidgetProvider_4x2.class);
        assertEquals(places.get(0).getAddressName(), text(widgetId, R.id.placeTitle));

        tap(widgetId, R.id.widget_btn_next);

        assertEquals(places.get(1).getAddressName(), text(widgetId, R.id.placeTitle));
    }

    @Test
    public void refreshFetchesAgainAndRedraws() throws Exception {
        // Each update then builds a new view, so the identity check in the wait below can tell
        // that the widget was redrawn.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        final int widgetId = addWidget(WidgetProvider_5x1.class);
        // The stored forecast is made two hours old, as the database holds it.
        final WeatherEntityDao stored = new DaoMaster(new WeatherDbOpenHelper(context, "weather-db").getWritableDb())
                .newSession().getWeatherEntityDao();
        WeatherEntity old = stored.load(places.get(0).getWeatherEntity().getId());
        // Two hours ago in milliseconds (now minus 7,200,000), written into the stored forecast so
        // the refresh has to fetch again.
        final long aged = System.currentTimeMillis() - 2 * 3600 * 1000L;
        old.setUpdated(aged);
        stored.update(old);

        tap(widgetId, R.id.widget_btn_refresh);
        // The tap keeps the widget drawn while the refresh runs.
        final View drawn = widgets.getViewFor(widgetId);
        assertTrue(WidgetTestSupport.texts(drawn).contains(places.get(0).getAddressName()));
        // One tap enqueues exactly one work item.
        assertEquals(1, WorkCapturingJobScheduler.work.size());

        final WidgetService service = Robolectric.setupService(WidgetService.class);
        final Intent work = WorkCapturingJobScheduler.work.get(0);
        // onHandleWork runs off the main thread so this thread stays free to idle the main looper
        // while the fetch answers arrive.
        Thread job = new Thread(new Runnable() {
            @Override
            public void run() {
                service.onHandleWork(work);
            }
        });
        job.start();
        WidgetTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WeatherEntity weather = current(stored, places.get(0));
                // Waits for a forecast stamped more than one hour after the aged time, that is
                // within the last hour, and for a redrawn widget; current returns null while a
                // fetch replaces the row.
                return weather != null && weather.getUpdated() > aged + 3600 * 1000L
                        && widgets.getViewFor(widgetId) != drawn;
            }
        });
        // Bounds the wait for the job thread to 10 seconds once the widget has been redrawn.
        job.join(10000);
        // The redrawn widget shows the newly stored temperature, rounded.
        assertEquals(String.valueOf(Math.round(current(stored, places.get(0)).getCurrently().getTemperature())),
                text(widgetId, R.id.temperature));
    }

    @Test
    public void aRefreshThatFindsNoNetworkEnds() throws Exception {
        int widgetId = addWidget(WidgetProvider_5x1.class);
        tap(widgetId, R.id.widget_btn_refresh);
        assertEquals(1, WorkCapturingJobScheduler.work.size());
        // Network and location are switched off after the tap but before the job runs, so the job
        // meets both missing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The place is then found by the IP lookup.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        final WidgetService service = Robolectric.setupService(WidgetService.class);
        final Intent work = WorkCapturingJobScheduler.work.get(0);
        final Thread job = new Thread(() -> service.onHandleWork(work));
        job.start();
        // Passes once the job thread has ended on its own within the wait; no result is checked.
        WidgetTestSupport.idleUntil(() -> !job.isAlive());
    }

    /** The place's forecast as the database holds it now; null while a fetch replaces it. */
    private static WeatherEntity current(WeatherEntityDao dao, Address place) {
        // Clears the DAO's cached entities so the query reads the row as the database holds it
        // now, not an object loaded earlier.
        dao.detachAll();
        // Matches the place's current forecast only, leaving out rows with IsHourlyByTime set;
        // unique gives null when no row matches.
        return dao.queryBuilder().where(WeatherEntityDao.Properties.AddressId.eq(place.getId()),
                WeatherEntityDao.Properties.IsHourlyByTime.eq(false)).unique();
    }

    @Test
    public void listsOfA5x4WidgetShowHourlyAndDailyRows() {
        int widgetId = addWidget(WidgetProvider_5x4.class);
        WeatherEntity weather = places.get(0).getWeatherEntity();

        RemoteViewsService.RemoteViewsFactory hourly = factoryFor(widgetId, R.id.list_hourly,
                Robolectric.setupService(WidgetHourlyService.class));
        // The hourly list offers 24 rows.
        assertEquals(24, hourly.getCount());
        // apply inflates the row's RemoteViews into a real view, so its texts can be read.
        View row = hourly.getViewAt(0).apply(context, null);
        assertTrue(WidgetTestSupport.texts(row).contains(
                Math.round(weather.getHourly().getData().get(0).getTemperature()) + "\u00B0"));

        RemoteViewsService.RemoteViewsFactory daily = factoryFor(widgetId, R.id.list_daily,
                Robolectric.setupService(WidgetDailyService.class));
        // The daily list holds at most 7 rows: 7 for a forecast of 8 days, 5 for one of 5.
        assertEquals(Math.min(7, weather.getDaily().getData().size()), daily.getCount());
        row = daily.getViewAt(0).apply(context, null);
        assertTrue(WidgetTestSupport.texts(row).contains(
                Math.round(weather.getDaily().getData().get(0).getTemperatureMax()) + "\u00B0"));
    }

    /** The factory the list's service hands out for the intent the widget bound to that list. */
    private RemoteViewsService.RemoteViewsFactory factoryFor(int widgetId, int listId, RemoteViewsService service) {
        // The widget's list view keeps its bound remote adapter in a private field; it is set only
        // if the widget bound a service to that list.
        Object adapter = ReflectionHelpers.getField(widgets.getViewFor(widgetId).findViewById(listId), "mRemoteAdapter");
        assertNotNull(adapter);
        // The intent the widget bound to the list, handed to the service as the framework would.
        Intent intent = ReflectionHelpers.callInstanceMethod(adapter, "getRemoteViewsServiceIntent");
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate runs before counts or rows are asked for, in the order the framework calls
        // them.
        factory.onCreate();
        return factory;
    }

    @Test
    public void changingOpacityRedrawsTheTransparentWidgets() {
        int widgetId = addWidget(WidgetTransparentProvider_4x4.class);
        // The stored opacity is a fraction of full alpha, so its product with 255 is compared
        // allowing 1 for rounding.
        assertEquals(Math.round(WidgetPrefs.getOpacity(context) * 255), backgroundAlpha(widgetId), 1);

        AppWidgetSettingActivity settings = Robolectric.buildActivity(AppWidgetSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_change_opacity).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((SeekBar) settings.findViewById(R.id.seek_bar_opacity)).setProgress(20);
        settings.findViewById(R.id.ib_apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Applying the setting must redraw the widget already on the home screen.
        assertEquals(51, backgroundAlpha(widgetId), 1);
    }

    private int backgroundAlpha(int widgetId) {
        ImageView background = widgets.getViewFor(widgetId).findViewById(R.id.widget_background);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The unsigned shift keeps only the top byte of the ARGB pixel, its alpha; the centre
        // pixel is sampled.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >>> 24;
    }

    @Test
    public void settingsButtonOpensWidgetSettings() {
        int widgetId = addWidget(WidgetProvider_5x3.class);

        tap(widgetId, R.id.widget_btn_settings);

        // The settings button opens the main activity first, not the settings screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        List<String> started = new ArrayList<>();
        // Drains every activity the main activity started while being set up, so the settings
        // screen is found whatever else it launched.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            started.add(String.valueOf(next.getComponent()));
        }
        // Component names are compared in their toString form, matching the strings collected
        // above.
        assertTrue(started.toString(), started.contains(
                new android.content.ComponentName(context, AppWidgetSettingActivity.class).toString()));
    }

    @Test
    public void heightChoosesTheLayoutTier() {
        int widgetId = addWidget(WidgetTransparentProvider_4x1.class);
        // A fresh provider instance, never the one that receives the broadcast, so the chosen
        // layout must be kept outside the provider object.
        WidgetTransparentProvider_4x1 provider = new WidgetTransparentProvider_4x1();
        // Pairs of a maximum height and the layout expected for it; the order is not by version,
        // for example 110 gives v6 while 130 gives v5.
        int[][] heights = {{60, R.layout.widget_transparent_4x1_v3}, {90, R.layout.widget_transparent_4x1_v4},
                {110, R.layout.widget_transparent_4x1_v6}, {130, R.layout.widget_transparent_4x1_v5}};
        for (int[] height : heights) {
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height[0]);
            // The options change is sent as the launcher would on a resize, carrying only the
            // maximum height.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                    .setClass(context, WidgetTransparentProvider_4x1.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(height[1], provider.getLayoutId(context));
        }
    }

    @Test
    public void dateTapOpensTheCalendarOrTheAppOnTheWidgetsPlace() {
        int widgetId = addWidget(WidgetProvider_4x1.class);

        tap(widgetId, R.id.widget_txt_date);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // With the default setting, a date tap opens a view of the calendar provider's time URI.
        assertTrue(opened.getData().toString().startsWith("content://com.android.calendar/time/"));

        // Turning the calendar option off makes the same tap open the app instead.
        WidgetPrefs.setOpenCalendar(context, false);
        tap(widgetId, R.id.widget_txt_date);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The app opens on the widget's place, given by its id in the ADDRESS_ID extra; 0 is read
        // when the extra is absent.
        assertEquals((long) places.get(0).getId(), opened.getLongExtra("ADDRESS_ID", 0));
    }

    @Test
    public void previousFromTheFirstPlaceWrapsToTheLast() {
        int widgetId = addWidget(WidgetProvider_4x1.class);

        // Previous from the first of two places wraps to the last, index 1; a second previous
        // comes back to index 0.
        tap(widgetId, R.id.widget_btn_previous);
        assertEquals(places.get(1).getAddressName(), text(widgetId, R.id.placeTitle));
        tap(widgetId, R.id.widget_btn_previous);
        assertEquals(places.get(0).getAddressName(), text(widgetId, R.id.placeTitle));
    }
}
