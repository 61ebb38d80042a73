/*
 * Each test starts with one place, Hanoi, a local hour of 9, fine location granted with GPS on, no
 * app screen active, and the news last shown on an earlier day. It then sends ACTION_SCREEN_ON and
 * idles the main looper so the receiver runs. The receiver's effect shows in which
 * JobIntentService it enqueued, and runJob performs that job on a worker thread while the test
 * acts on the overlay it shows.
 */
package com.zentevel.app.receivers;

import static com.zentevel.app.services.BackgroundWork.addPlace;
import static com.zentevel.app.services.BackgroundWork.app;
import static com.zentevel.app.services.BackgroundWork.isEnqueued;
import static com.zentevel.app.services.BackgroundWork.runJob;
import static com.zentevel.app.services.BackgroundWork.useLocalHour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentevel.app.BaseApplication;
import com.zentevel.app.R;
import com.zentevel.app.services.BackgroundWork;
import com.zentevel.app.services.GetDataService;
import com.zentevel.app.services.UpdateDataService;
import com.zentevel.app.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefsHelper;

/**
 * Screen-on, delivered to the ScreenStateReceiver the app registers when it starts: the daily
 * weather-news overlay (GetDataService, WeatherNewsDialog) and the data refresh (UpdateDataService).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        // Pins the local hour whatever time the test runs: at 03 UTC the offset is (9 - 3 + 36) %
        // 24 - 12 = 6, so the zone becomes GMT+06:00.
        useLocalHour(9);
        addPlace("Hanoi", 21.03, 105.85);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // No screen of the app is open (the flag is process-wide, so an earlier test may have left it).
        BaseApplication.deactivate();
        // The news was last shown on an earlier day.
        PrefsHelper.putValue(app(), "com.utilityFLAG_SHOW_WEATHER_NEWS", "01/01/2000");
    }

    private void screenOn() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed overlay reads as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOnShowsTheWeatherNewsOverlayOnceADay() {
        screenOn();
        // Returning false keeps runJob polling after each looper turn until the overlay appears;
        // the click on got-it then lets the waiting job finish.
        runJob(GetDataService.class, () -> {
            Dialog dialog = shownDialog();
            if (dialog == null) {
                return false;
            }
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
            assertEquals("Hanoi", text(dialog, R.id.tv_address_name));
            assertTrue(text(dialog, R.id.tv_rain_probability).endsWith("%"));
            dialog.findViewById(R.id.tv_got_it).performClick();
            return true;
        });
        assertTrue(shownDialog() == null);

        // A second screen-on on the same day must enqueue no news job; runJob cancelled the
        // earlier one, so any job pending here would be new.
        screenOn();
        assertFalse(isEnqueued(GetDataService.class));
    }

    @Test
    public void theSettingsLinkOpensTheAppAtItsSettings() {
        screenOn();
        runJob(GetDataService.class, () -> {
            Dialog dialog = shownDialog();
            if (dialog != null) {
                dialog.findViewById(R.id.tv_link_to_app_settings).performClick();
            }
            // Returning whether a dialog was seen makes runJob fail its "ended before the user
            // could act" check if the overlay never appeared.
            return dialog != null;
        });
        Intent started = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("OPEN_APP_SETTINGS"));
    }

    @Test
    public void dataIsRefreshedAtMostOnceAMinute() {
        screenOn();
        assertTrue(isEnqueued(UpdateDataService.class));
        // runJob cancels the pending job before running it, so the check after the next screen-on,
        // moments later, sees only a fresh enqueue.
        runJob(UpdateDataService.class);
        screenOn();
        assertFalse(isEnqueued(UpdateDataService.class));
    }
}
