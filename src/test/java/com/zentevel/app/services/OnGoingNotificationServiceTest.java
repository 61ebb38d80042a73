/*
 * Tests the ongoing temperature notification. runBar starts it through NotificationController,
 * runs OnGoingNotificationService, advances the main looper past the delayed redraw and returns
 * whatever is posted under id 1122. setUp adds one place, Hanoi, and its stored weather gives the
 * expected temperature, label and status-bar icon. Each test sets the on/off and unit settings
 * before calling runBar.
 */
package com.zentevel.app.services;

import static com.zentevel.app.services.BackgroundWork.addPlace;
import static com.zentevel.app.services.BackgroundWork.app;
import static com.zentevel.app.services.BackgroundWork.notifications;
import static com.zentevel.app.services.BackgroundWork.runJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.weather.Currently;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.NotificationController;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;

/**
 * The ongoing bar: NotificationController's start and OnGoingNotificationService.
 */
@RunWith(RobolectricTestRunner.class)
public class OnGoingNotificationServiceTest {

    /**
     * Holds only the place id, because the tests look the place's weather up again after the job
     * has stored it.
     */
    private long hanoi;

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        hanoi = addPlace("Hanoi", 21.03, 105.85).getId();
    }

    private Notification runBar() {
        NotificationController.startOngoingNotification(app());
        runJob(OnGoingNotificationService.class);
        // The bar is drawn again 1.5 s after the fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returns null when no bar is posted, and the turn-off case relies on that.
        return shadowOf(notifications()).getNotification(1122);
    }

    @Test
    public void turningTheBarOnPostsItWithTheCurrentTemperature() {
        WeatherSettings.getInstance().setOnGoingNotification(true);
        WeatherSettings.getInstance().setFahrenheitTemperature(true);
        Notification bar = runBar();

        assertNotNull(bar);
        Currently now = WeatherManager.getInstance().getRepository().getAddressById(hanoi).getWeatherEntity().getCurrently();
        // Rounds to whole degrees; for example 84.6 gives 85, and the text must then start with
        // "85°F (".
        long degrees = Math.round(now.getTemperature());
        View view = bar.contentView.apply(app(), new FrameLayout(app()));
        assertTrue(((TextView) view.findViewById(R.id.tvTemperature)).getText().toString().startsWith(degrees + "°F ("));
        assertEquals("Hanoi", ((TextView) view.findViewById(R.id.tvLocation)).getText().toString());
        // The status-bar icon is the temperature's own, and the bar cannot be swiped away.
        assertEquals("f" + Math.abs(degrees), app().getResources().getResourceEntryName(bar.getSmallIcon().getResId()));
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue((bar.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals("weather_ongoing_notification", bar.getChannelId());
    }

    @Test
    public void celsiusPicksTheCelsiusIconAndTurningOffCancelsTheBar() {
        WeatherSettings.getInstance().setOnGoingNotification(true);
        WeatherSettings.getInstance().setFahrenheitTemperature(false);
        Notification bar = runBar();
        // In Celsius the icon name is "t", an optional underscore and digits, for example t5 or
        // t_5.
        assertTrue(app().getResources().getResourceEntryName(bar.getSmallIcon().getResId()).matches("t_?\\d+"));

        // With the setting off, the next run takes the bar down.
        WeatherSettings.getInstance().setOnGoingNotification(false);
        // The second run starts the controller again with the setting off, and no bar is left
        // under 1122.
        assertNull(runBar());
    }
}
