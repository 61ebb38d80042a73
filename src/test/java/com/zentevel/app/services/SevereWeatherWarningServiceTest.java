/*
 * Tests severe weather warnings from alarm to app. setUp turns warnings on and each test chooses
 * places. NotificationController.startSevereWeatherAlarm arms the alarm, firing
 * AlarmSevereWeatherWarningReceiver enqueues SevereWeatherWarningService, and the job posts a
 * notification for each place with an active alert under the place id plus 12345. One test follows
 * the notification's content intent into MainActivity and finds the alert title in the dialog
 * shown there. Another calls onHandleWork twice on one service instance to check that each work
 * item checks the places again.
 */
package com.zentevel.app.services;

import static com.zentevel.app.services.BackgroundWork.addPlace;
import static com.zentevel.app.services.BackgroundWork.app;
import static com.zentevel.app.services.BackgroundWork.fireAlarm;
import static com.zentevel.app.services.BackgroundWork.notifications;
import static com.zentevel.app.services.BackgroundWork.runJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevel.app.receivers.AlarmSevereWeatherWarningReceiver;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import unnamed.NotificationController;
import unnamed.WeatherSettings;

/**
 * Severe weather: SevereWeatherAlarms, AlarmSevereWeatherWarningReceiver,
 * SevereWeatherWarningService, and the tap into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SevereWeatherWarningServiceTest {

    private WeatherSettings settings;

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        settings = WeatherSettings.getInstance();
        settings.setSevereWeatherWarningEnable(true);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly;
     * it returns true on the first match and false when no view matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void alertFromTheServerIsPostedAndItsTapShowsTheAlertInTheApp() {
        Address wellington = addPlace("Wellington", -41.29, 174.78);
        settings.setSevereWeatherWarningLocationIds(Collections.singletonList(wellington.getId()));
        NotificationController.startSevereWeatherAlarm(app());

        fireAlarm(AlarmSevereWeatherWarningReceiver.class);
        runJob(SevereWeatherWarningService.class);

        // The id is the place id plus 12345, so a place with id 2 is looked up as 12347.
        Notification notification = shadowOf(notifications()).getNotification((int) (wellington.getId() + 12345));
        assertNotNull(notification);
        assertEquals("High Wind Warning", notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent reads the intent held by the PendingIntent, and the activity is then
        // launched with that same intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Runs the pending main-thread work so that the dialog is up before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "High Wind Warning"));
    }

    @Test
    public void aSecondWorkItemForTheSameServiceChecksThePlacesAgain() throws Exception {
        Address wellington = addPlace("Wellington", -41.29, 174.78);
        settings.setSevereWeatherWarningLocationIds(Collections.singletonList(wellington.getId()));
        // One created instance is driven directly, with no alarm or job queue involved.
        SevereWeatherWarningService service = Robolectric.buildService(SevereWeatherWarningService.class).create().get();
        for (int item = 1; item <= 2; item++) {
            // Clearing first makes each assertion prove that this work item posted its own
            // notification.
            notifications().cancelAll();
            // onHandleWork runs on its own thread, as work items run off the main thread, and the
            // test waits for that thread to end.
            Thread job = new Thread(() -> service.onHandleWork(new Intent()));
            job.start();
            HomeScreen.waitUntil("work item " + item, () -> !job.isAlive());
            assertNotNull("work item " + item, shadowOf(notifications()).getNotification((int) (wellington.getId() + 12345)));
        }
    }

    @Test
    public void placesWithoutAnActiveAlertPostNothing() {
        Address hanoi = addPlace("Hanoi", 21.03, 105.85);
        Address wellington = addPlace("Wellington", -41.29, 174.78);
        // An id whose place is gone is skipped, and the walk goes on to the next.
        settings.setSevereWeatherWarningLocationIds(Arrays.asList(hanoi.getId(), 999L, wellington.getId()));
        NotificationController.startSevereWeatherAlarm(app());
        fireAlarm(AlarmSevereWeatherWarningReceiver.class);
        runJob(SevereWeatherWarningService.class);
        // Only Wellington has an active alert, so there is one notification: Hanoi posts nothing
        // and id 999 is skipped.
        assertEquals(1, shadowOf(notifications()).size());
        assertNotNull(shadowOf(notifications()).getNotification((int) (wellington.getId() + 12345)));
    }
}
