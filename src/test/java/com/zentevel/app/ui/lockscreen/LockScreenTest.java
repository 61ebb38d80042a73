/*
 * Tests the lock screen along the path Android takes. setUp starts the local server, enables the
 * lock screen and the overlay permission, and stores Hanoi. screenOff creates
 * RegisterLockScreenService, sends ACTION_SCREEN_OFF, starts the LockScreenService the receiver
 * queued, waits for the weather and lays the window out at 720 by 1280. Tests then act on that
 * window through touches, clicks, broadcasts and settings, and check the views, the settings
 * written and whether lockWindow still finds the window. tearDown destroys whichever services
 * screenOff created, so no window or receiver remains for the next test.
 */
package com.zentevel.app.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zentevel.app.R;
import com.zentevel.app.services.LockScreenService;
import com.zentevel.app.services.RegisterLockScreenService;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.WeatherServer;
import unnamed.AddressRepository;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherNewsUtils;
import unnamed.WeatherSettings;

/**
 * The lock screen as Android runs it: RegisterLockScreenService registers its receivers, a
 * screen-off broadcast reaches them, and the LockScreenService that the receiver starts puts its
 * window up with the first place's weather from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    private WeatherSettings settings;
    private Address place;
    /**
     * Set by screenOff and left null when it is not reached; tearDown checks for null before
     * destroying.
     */
    private ServiceController<RegisterLockScreenService> register;
    /**
     * Stays null when the receiver starts no LockScreenService.
     */
    private ServiceController<LockScreenService> lockScreen;

    @Before
    public void setUp() throws Exception {
        WeatherServer.start(8787);
        app = RuntimeEnvironment.getApplication();
        settings = AddressRepository.getInstance().getSettings();
        settings.setLockScreenEnable(true);
        // Without this permission the service shows nothing, as
        // withoutTheOverlayPermissionNothingShows checks.
        ShadowSettings.setCanDrawOverlays(true);
        Address address = new Address();
        address.setAddressName("Hanoi");
        address.setCountry("VN");
        address.setLatitude(21.03);
        address.setLongitude(105.85);
        WeatherManager.getInstance().getRepository().addAddress(address);
        // The place is read back by name so that it carries the id the repository assigned.
        place = WeatherManager.getInstance().getRepository().getAddressByName("Hanoi");
    }

    @After
    public void tearDown() {
        if (lockScreen != null) {
            lockScreen.destroy();
        }
        if (register != null) {
            register.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until done returns true, idling the main looper each round so posted callbacks run and
     * sleeping 50 ms between tries; it fails once HomeScreen.TIMEOUT_MILLIS has passed.
     */
    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + HomeScreen.TIMEOUT_MILLIS; System.currentTimeMillis() < end; ) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The lock screen's window among the windows shown, or null. */
    private View lockWindow() {
        // The shadow window manager lists the views added as windows, and the lock screen is
        // recognized by holding a swipeLayout.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        for (View view : views) {
            if (view.findViewById(R.id.swipeLayout) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The screen goes off: the broadcast reaches the receivers that RegisterLockScreenService
     * registered, and Android runs the service the receiver started. Returns the lock screen's
     * window once the place's weather is in, or null when nothing was started.
     */
    private View screenOff() throws Exception {
        // Creating the register service registers its receivers, so the broadcast must be sent
        // after it.
        register = Robolectric.buildService(RegisterLockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the broadcast reach the receivers on the main looper.
        idle();
        Intent started;
        // Skips any started service other than LockScreenService; an empty queue gives null,
        // meaning the receiver started nothing.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(LockScreenService.class.getName()));
        if (started == null) {
            return null;
        }
        // The service is built with the very intent the receiver sent, then created and started
        // once.
        lockScreen = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        final View window = lockWindow();
        // A started service that added no window also yields null, as happens when the overlay
        // permission is denied.
        if (window == null) {
            return null;
        }
        // The window is ready once the preparing view is gone and the temperature text is
        // non-empty.
        waitUntil("the place's weather on the lock screen", () ->
                window.findViewById(R.id.llPreparingData).getVisibility() == View.GONE
                        && text(window, R.id.tvTemperature).length() > 0);
        // Measuring and laying out at a phone size of 720 by 1280 gives the views sizes and
        // positions, which the touch tests compute their coordinates from.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        return window;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private WeatherEntity storedWeather() {
        return WeatherManager.getInstance().getRepository().getAddressById(place.getId()).getWeatherEntity();
    }

    /**
     * Builds one event at the current uptime with meta state 0, dispatches it to the view and
     * recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void screenOffShowsTheFirstPlacesWeatherFromTheServer() throws Exception {
        View window = screenOff();
        assertNotNull(window);
        Currently now = storedWeather().getCurrently();
        assertEquals("Hanoi", text(window, R.id.tvAddress));
        assertEquals(WeatherFormatter.formatTemperature(now.getTemperature()), text(window, R.id.tvTemperature));
        assertEquals(WeatherFormatter.formatSummary(now.getSummary(), app), text(window, R.id.tvSummary));
        assertEquals(WeatherFormatter.formatWindSpeed(app, now.getWindSpeed(), true), text(window, R.id.tvWinSpeed));
        RecyclerView hourly = window.findViewById(R.id.rvHourly);
        // One hourly row per hour, 24 in all.
        assertEquals(24, hourly.getAdapter().getItemCount());
        // The rows start with the hour after the current one.
        DataHour nextHour = storedWeather().getHourly().getData().get(1);
        // The first child exists only because screenOff laid the window out.
        View firstRow = hourly.getChildAt(0);
        assertEquals(WeatherFormatter.formatTemperature(nextHour.getTemperature()), text(firstRow, R.id.tv_hourly_temperature));
    }

    @Test
    public void swipingToTheSecondPageShowsTheDetails() throws Exception {
        View window = screenOff();
        ViewPager pager = window.findViewById(R.id.pagerLockScreen);
        pager.beginFakeDrag();
        // Dragging 600 px to the left moves the pager forward to page 1.
        pager.fakeDragBy(-600);
        pager.endFakeDrag();
        idle();
        assertEquals(1, pager.getCurrentItem());
        WeatherEntity weather = storedWeather();
        View details = window.findViewById(R.id.nsv_lock_screen_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Hanoi", text(details, R.id.tv_address));
        assertEquals(WeatherFormatter.formatTemperature(weather.getCurrently().getTemperature()), text(details, R.id.tv_temperature));
        assertEquals(7, ((RecyclerView) details.findViewById(R.id.rv_next_7_days)).getAdapter().getItemCount());
        // The details pages hold 7 daily rows, 9 info items and 24 hourly rows.
        assertEquals(9, ((RecyclerView) details.findViewById(R.id.rv_weather_info)).getAdapter().getItemCount());
        assertEquals(24, ((RecyclerView) details.findViewById(R.id.rv_hourly)).getAdapter().getItemCount());
    }

    @Test
    public void slidingTheUnlockBarToItsEndRemovesTheLockScreen() throws Exception {
        View window = screenOff();
        View bar = window.findViewById(R.id.unlockBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // y is half the bar's height and is also used as the start x, so each drag starts near the
        // bar's left end.
        float y = bar.getHeight() / 2f;
        // Let go halfway: still locked.
        touch(bar, MotionEvent.ACTION_DOWN, y, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
        // Releasing at half the width leaves the window in place.
        assertNotNull(lockWindow());
        touch(bar, MotionEvent.ACTION_DOWN, y, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), y);
        // Sliding to the full width removes the window, and the service then stops itself.
        assertNull(lockWindow());
        assertTrue(shadowOf(lockScreen.get()).isStoppedBySelf());
        // The screen-off took the audio focus only for a while, letting other apps' audio duck,
        // and the unlock gives it back.
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio.getLastAudioFocusRequest().durationHint);
        // The listener given back on unlock is the same one that made the focus request.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void slideUpModeUnlocksBySwipingUpOverTheSlidePanel() throws Exception {
        // Type 1 selects slide-up unlock, which hides the unlock bar.
        settings.setUnlockScreenType(1);
        View window = screenOff();
        assertEquals(View.GONE, window.findViewById(R.id.unlockBar).getVisibility());
        assertEquals(app.getString(R.string.slide_up_to_unlock), text(window, R.id.rtvSlideToUnlock));
        View panel = window.findViewById(R.id.lnlUnlockScreen);
        int[] at = new int[2];
        // getLocationInWindow gives the panel's offset, so the touches land at its centre in
        // window coordinates.
        panel.getLocationInWindow(at);
        float x = at[0] + panel.getWidth() / 2f;
        float y = at[1] + panel.getHeight() / 2f;
        View swipeLayout = window.findViewById(R.id.swipeLayout);
        // Sideways is not up.
        touch(swipeLayout, MotionEvent.ACTION_DOWN, x, y);
        // Releasing at x 0 at the same height is a sideways move.
        touch(swipeLayout, MotionEvent.ACTION_UP, 0, y);
        assertNotNull(lockWindow());
        touch(swipeLayout, MotionEvent.ACTION_DOWN, x, y);
        touch(swipeLayout, MotionEvent.ACTION_MOVE, x, y / 2);
        // Moving to half the height and releasing at y 10 is an upward swipe, and it unlocks.
        touch(swipeLayout, MotionEvent.ACTION_UP, x, 10);
        assertNull(lockWindow());
    }

    @Test
    public void withTheSettingOffScreenOffShowsNothing() throws Exception {
        settings.setLockScreenEnable(false);
        // Either no service is started or the started one adds no window; in both cases screenOff
        // returns null.
        assertNull(screenOff());
        assertNull(lockWindow());
    }

    @Test
    public void withoutTheOverlayPermissionNothingShows() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(screenOff());
        // lockScreen.get() needs the service to have been started, so this checks that it started
        // and then stopped without a window.
        assertTrue(shadowOf(lockScreen.get()).isStoppedBySelf());
    }

    @Test
    public void theClockFollowsTheTimeTick() throws Exception {
        settings.setFormatTime12h(false);
        View window = screenOff();
        // In 24-hour format the clock shows two digits, a colon and two digits.
        assertTrue(text(window, R.id.tvTime).matches("\\d\\d:\\d\\d"));
        settings.setFormatTime12h(true);
        // The tick makes the clock refresh, and it picks up the 12-hour setting changed above.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(window, R.id.tvTime), text(window, R.id.tvTime).matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void pullingDownFetchesTheWeatherAgain() throws Exception {
        View window = screenOff();
        // Deleting the stored weather makes the final non-null check prove that the refresh stored
        // it again.
        WeatherManager.getInstance().getRepository().deleteWeatherEntity(storedWeather());
        final SwipeRefreshLayout refresh = window.findViewById(R.id.swipe_refresh_layout);
        // The pull starts at y 300 and ends at y 900, a 600 px drag down over the refresh layout.
        touch(window, MotionEvent.ACTION_DOWN, 360, 300);
        touch(window, MotionEvent.ACTION_MOVE, 360, 340);
        touch(window, MotionEvent.ACTION_MOVE, 360, 900);
        touch(window, MotionEvent.ACTION_UP, 360, 900);
        assertTrue(refresh.isRefreshing());
        // The spinner's animation, whose end calls the refresh listener, runs only while a window
        // is drawn, and Robolectric draws none: the listener the pull started is called here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The spinner stops once the fetch the listener started has finished.
        waitUntil("the refreshed weather", () -> !refresh.isRefreshing());
        assertNotNull(storedWeather());
    }

    @Test
    public void openAppUnlocksAndStartsTheApp() throws Exception {
        View window = screenOff();
        // Open app must both remove the window and start MainActivity.
        window.findViewById(R.id.openApp).performClick();
        idle();
        assertNull(lockWindow());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theSettingsDialogWritesWhatItsSwitchesShow() throws Exception {
        settings.setOnGoingNotification(false);
        View window = screenOff();
        window.findViewById(R.id.ivSetting).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // What each switch stands for follows the test's variables, not the ids: tgb_vibration
        // mirrors the lock screen setting and tg_unlock the ongoing notification.
        CompoundButton lock = dialog.findViewById(R.id.tgb_vibration);
        CompoundButton notification = dialog.findViewById(R.id.tg_unlock);
        CompoundButton alert = dialog.findViewById(R.id.switch_alert);
        assertTrue(lock.isChecked());
        // Off, because setOnGoingNotification(false) was called before the screen went off.
        assertFalse(notification.isChecked());
        assertEquals(WeatherNewsUtils.isWeatherNewsEnabled(app), alert.isChecked());

        notification.setChecked(true);
        alert.setChecked(true);
        // Done writes the switch states into the settings.
        dialog.findViewById(R.id.tvDone).performClick();
        idle();
        assertTrue(settings.isOnGoingNotification());
        assertTrue(WeatherNewsUtils.isWeatherNewsEnabled(app));
        assertTrue(settings.isLockScreenEnable());
        // The lock screen stays up while its switch remains on.
        assertNotNull(lockWindow());

        // Turning the lock screen off there unlocks.
        window.findViewById(R.id.ivSetting).performClick();
        idle();
        // The switch turned on earlier still reads checked after the dialog is opened again.
        assertTrue(notification.isChecked());
        lock.setChecked(false);
        dialog.findViewById(R.id.tvDone).performClick();
        idle();
        assertFalse(settings.isLockScreenEnable());
        // Saving with the lock screen switched off removes the window.
        assertNull(lockWindow());
    }
}
