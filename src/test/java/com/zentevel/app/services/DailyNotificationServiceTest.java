/*
 * Tests the daily forecast from settings to posted notifications under Robolectric.
 * NotificationController.startForecastService arms the morning and afternoon alarms, firing the
 * morning alarm enqueues DailyNotificationService, and running that job posts one notification per
 * chosen place. Each test starts from BackgroundWork.setUp with the local hour pinned to 9, with
 * two places added through addPlace, the daily notification turned on and both places chosen for
 * the morning. The tests check the notification ids, views and channel, and the alarm trigger
 * times. They also check that a morning time ten minutes past posts nothing, and that a second
 * fire in the same slot posts nothing again.
 */
package com.zentevel.app.services;

import static com.zentevel.app.services.BackgroundWork.addPlace;
import static com.zentevel.app.services.BackgroundWork.alarmFor;
import static com.zentevel.app.services.BackgroundWork.app;
import static com.zentevel.app.services.BackgroundWork.fireAlarm;
import static com.zentevel.app.services.BackgroundWork.isEnqueued;
import static com.zentevel.app.services.BackgroundWork.notifications;
import static com.zentevel.app.services.BackgroundWork.runJob;
import static com.zentevel.app.services.BackgroundWork.useLocalHour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentevel.app.R;
import com.zentevel.app.receivers.AlarmAfternoonReceiver;
import com.zentevel.app.receivers.AlarmMorningReceiver;
import com.zentevel.weathersdk.models.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.NotificationController;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;

/**
 * The daily forecast: the settings' alarms, the morning receiver and DailyNotificationService.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationServiceTest {

    private WeatherSettings settings;
    private Address hanoi;
    private Address london;

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        // The alarm test depends on the clock reading 09:xx: at that hour 07:30 has already passed
        // and 18:15 is still ahead.
        useLocalHour(9);
        settings = WeatherSettings.getInstance();
        hanoi = addPlace("Hanoi", 21.03, 105.85);
        london = addPlace("London", 51.51, -0.13);
        settings.setDailyNotification(true);
        // Both place ids are chosen, which is why the posting tests expect exactly two
        // notifications.
        settings.setMorningAddressIds(Arrays.asList(hanoi.getId(), london.getId()));
    }

    /**
     * Formats the current time as HH:mm, the format the settings take, so a morning time set from
     * it names the current minute.
     */
    private String now() {
        return AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway FrameLayout parent and reads the
     * text of the TextView with the given id.
     */
    private String text(Notification notification, int viewId) {
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    @Test
    public void morningAlarmPostsOneNotificationPerChosenPlaceWithTheServersWeather() {
        settings.setMorningTime(now());
        NotificationController.startForecastService(app());

        fireAlarm(AlarmMorningReceiver.class);
        runJob(DailyNotificationService.class);

        assertEquals(2, shadowOf(notifications()).size());
        for (Address place : new Address[]{hanoi, london}) {
            // The id is the place id plus 1100, so a place with id 1 is looked up as 1101; the
            // long sum is cast down to int.
            Notification notification = shadowOf(notifications()).getNotification((int) (place.getId() + 1100));
            assertNotNull(place.getAddressName(), notification);
            assertEquals(place.getAddressName(), text(notification, R.id.tvAddressName));
            // The expected value is read from the weather stored for the place in the repository,
            // so the check holds whatever the server returned.
            double temperature = WeatherManager.getInstance().getRepository().getAddressById(place.getId())
                    .getWeatherEntity().getCurrently().getTemperature();
            // The weather line must begin with the formatted temperature, a degree sign and the
            // unit; the whole line is the failure message, so a mismatch shows it.
            assertTrue(text(notification, R.id.tvWeather), text(notification, R.id.tvWeather)
                    .startsWith(WeatherFormatter.formatTemperature(temperature) + "°" + WeatherFormatter.getTemperatureUnit()));
            assertEquals("weather_daily_notification", notification.getChannelId());
        }
    }

    @Test
    public void alarmsAreSetAtTheSettingsTimesAndArmedAgainWhenTheyFire() {
        settings.setMorningTime("07:30");
        settings.setAfternoonTime("18:15");
        NotificationController.startForecastService(app());

        Calendar morning = Calendar.getInstance();
        // alarmFor returns the alarm scheduled for that receiver; its trigger time is read back as
        // a local hour and minute.
        morning.setTimeInMillis(alarmFor(AlarmMorningReceiver.class).triggerAtTime);
        assertEquals(7, morning.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, morning.get(Calendar.MINUTE));
        // 07:30 has passed at 09:xx, so the next one is tomorrow's; 18:15 is still today's.
        assertTrue(morning.getTimeInMillis() > System.currentTimeMillis());
        Calendar afternoon = Calendar.getInstance();
        afternoon.setTimeInMillis(alarmFor(AlarmAfternoonReceiver.class).triggerAtTime);
        assertEquals(18, afternoon.get(Calendar.HOUR_OF_DAY));
        // A matching day of year shows that the afternoon alarm was not pushed to tomorrow.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), afternoon.get(Calendar.DAY_OF_YEAR));

        fireAlarm(AlarmMorningReceiver.class);
        assertNotNull("the fired alarm is armed again", alarmFor(AlarmMorningReceiver.class));

        // Stopping the forecast service must cancel both alarms, not only the one that fired.
        NotificationController.stopForecastService(app());
        assertNull(alarmFor(AlarmMorningReceiver.class));
        assertNull(alarmFor(AlarmAfternoonReceiver.class));
    }

    @Test
    public void eachAlarmServesOnlyItsHalfOfTheDay() {
        NotificationController.startForecastService(app());
        // With the clock at 09:xx and only morning places chosen, firing the afternoon alarm must
        // not enqueue the job.
        fireAlarm(AlarmAfternoonReceiver.class);
        assertFalse(isEnqueued(DailyNotificationService.class));
    }

    @Test
    public void nothingIsPostedAwayFromTheSlotTimeNorTwiceInOneSlot() {
        Calendar tenMinutesAgo = Calendar.getInstance();
        tenMinutesAgo.add(Calendar.MINUTE, -10);
        // At 09:20, for example, the morning time becomes 09:10, which is not the current minute.
        settings.setMorningTime(AppUtils.formatDate(tenMinutesAgo.getTimeInMillis(), "HH:mm"));
        NotificationController.startForecastService(app());
        fireAlarm(AlarmMorningReceiver.class);
        runJob(DailyNotificationService.class);
        // The job runs but posts nothing, because the slot is not the current minute.
        assertEquals(0, shadowOf(notifications()).size());

        settings.setMorningTime(now());
        // No new startForecastService call is made here; this second fire relies on the alarm
        // armed again after the first.
        fireAlarm(AlarmMorningReceiver.class);
        runJob(DailyNotificationService.class);
        assertEquals(2, shadowOf(notifications()).size());
        // Clearing the posted notifications makes the next count see only new posts, so zero shows
        // that the same slot is not served twice.
        notifications().cancelAll();
        fireAlarm(AlarmMorningReceiver.class);
        runJob(DailyNotificationService.class);
        assertEquals(0, shadowOf(notifications()).size());
    }
}
