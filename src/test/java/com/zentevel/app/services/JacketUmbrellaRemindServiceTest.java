/*
 * Tests the jacket and umbrella reminder against the local server's cold Qaanaaq and rainy
 * Singapore. setUp chooses both places, enables both reminders with thresholds of 50, marks rain
 * as the checked type and starts the notification service. Each test then fires
 * AlarmJacketUmbrellaRemindReceiver and, where a job is expected, runs
 * JacketUmbrellaRemindService. Jacket reminders are posted under the place id plus 30000 and
 * umbrella reminders under the place id plus 40000, so each test can check, place by place, which
 * of the two was posted.
 */
package com.zentevel.app.services;

import static com.zentevel.app.services.BackgroundWork.addPlace;
import static com.zentevel.app.services.BackgroundWork.app;
import static com.zentevel.app.services.BackgroundWork.fireAlarm;
import static com.zentevel.app.services.BackgroundWork.isEnqueued;
import static com.zentevel.app.services.BackgroundWork.notifications;
import static com.zentevel.app.services.BackgroundWork.runJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.zentevel.app.receivers.AlarmJacketUmbrellaRemindReceiver;
import com.zentevel.weathersdk.models.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.NotificationController;
import unnamed.WeatherSettings;

/**
 * The jacket/umbrella reminder: its alarm, AlarmJacketUmbrellaRemindReceiver and
 * JacketUmbrellaRemindService, against the server's cold (Qaanaaq) and rainy (Singapore) places.
 */
@RunWith(RobolectricTestRunner.class)
public class JacketUmbrellaRemindServiceTest {

    private WeatherSettings settings;
    private Address qaanaaq;
    private Address singapore;

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        settings = WeatherSettings.getInstance();
        qaanaaq = addPlace("Qaanaaq", 77.47, -69.23);
        singapore = addPlace("Singapore", 1.35, 103.82);
        settings.setJacketUmbrellaRemindLocationIds(Arrays.asList(qaanaaq.getId(), singapore.getId()));
        settings.setJacketUmbrellaRemindEnable(true);
        settings.setJacketRemindEnable(true);
        settings.setUmbrellaRemindEnable(true);
        // A jacket threshold of 50, which the cold place falls under and the warm one does not.
        settings.setJacketRemindProgress(50);
        // A precipitation threshold of 50.
        settings.setPrecipitationRemind(50);
        // Only rain is checked here, so snow alone does not bring an umbrella reminder.
        settings.setCheckedIconRain(true);
        NotificationController.startNotificationService(app());
    }

    /**
     * Returns the notification posted for the place under its id plus the given base, or null when
     * none was posted.
     */
    private Notification posted(Address place, int idBase) {
        return shadowOf(notifications()).getNotification((int) (place.getId() + idBase));
    }

    private String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void coldPlaceGetsTheJacketReminderAndRainyPlaceTheUmbrella() {
        fireAlarm(AlarmJacketUmbrellaRemindReceiver.class);
        runJob(JacketUmbrellaRemindService.class);

        assertEquals("Take a jacket", title(posted(qaanaaq, 30000)));
        assertEquals("Take an umbrella", title(posted(singapore, 40000)));
        assertEquals("jacket_umbrella_remind_notification", posted(qaanaaq, 30000).getChannelId());
        // Singapore is warm; Qaanaaq's precipitation is snow, which is not checked.
        assertNull(posted(singapore, 30000));
        assertNull(posted(qaanaaq, 40000));
        // Exactly two notifications, so nothing else is posted beside the two reminders.
        assertEquals(2, shadowOf(notifications()).size());
    }

    @Test
    public void neitherIsPostedWhenBothRemindersAreOff() {
        settings.setJacketRemindEnable(false);
        settings.setUmbrellaRemindEnable(false);
        fireAlarm(AlarmJacketUmbrellaRemindReceiver.class);
        // With both reminders off, the receiver does not even enqueue the job.
        assertFalse(isEnqueued(JacketUmbrellaRemindService.class));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void thresholdAndCheckedTypesDecide() {
        // A threshold under Qaanaaq's low and snow checked: no jacket, an umbrella for the snow.
        settings.setJacketRemindProgress(-100);
        // Snow is now checked along with rain, so Qaanaaq's snow counts toward the umbrella.
        settings.setCheckedIconSnow(true);
        settings.setUmbrellaRemindEnable(true);
        fireAlarm(AlarmJacketUmbrellaRemindReceiver.class);
        runJob(JacketUmbrellaRemindService.class);
        // A threshold of -100 lies under Qaanaaq's low, so no jacket reminder is posted.
        assertNull(posted(qaanaaq, 30000));
        assertNotNull(posted(qaanaaq, 40000));
    }
}
