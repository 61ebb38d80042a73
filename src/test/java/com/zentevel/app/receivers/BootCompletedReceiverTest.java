/*
 * Each test resets background work through BackgroundWork.setUp, switches features on in
 * WeatherSettings and sends BOOT_COMPLETED. It then uses alarmFor to check, for each alarm
 * receiver, whether a scheduled alarm targets it.
 */
package com.zentevel.app.receivers;

import static com.zentevel.app.services.BackgroundWork.alarmFor;
import static com.zentevel.app.services.BackgroundWork.app;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zentevel.app.services.BackgroundWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import unnamed.WeatherSettings;

/**
 * BOOT_COMPLETED, delivered to the receiver the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    private WeatherSettings settings;

    @Before
    public void setUp() {
        BackgroundWork.setUp();
        settings = WeatherSettings.getInstance();
    }

    private void boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // sendBroadcast only queues delivery on the main looper; without idling, the receiver
        // never runs and no alarm is scheduled yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootArmsTheAlarmsOfTheFeaturesThatAreOn() {
        // The daily notification alone accounts for two alarms, morning and afternoon, and both
        // are checked below.
        settings.setDailyNotification(true);
        settings.setSevereWeatherWarningEnable(true);
        settings.setJacketUmbrellaRemindEnable(true);
        boot();
        assertNotNull(alarmFor(AlarmMorningReceiver.class));
        assertNotNull(alarmFor(AlarmAfternoonReceiver.class));
        assertNotNull(alarmFor(AlarmSevereWeatherWarningReceiver.class));
        assertNotNull(alarmFor(AlarmJacketUmbrellaRemindReceiver.class));
    }

    @Test
    public void bootArmsNothingThatIsOff() {
        // Only the severe warning is on, so of the three receivers checked below, only its alarm
        // may exist after boot.
        settings.setSevereWeatherWarningEnable(true);
        boot();
        assertNull(alarmFor(AlarmMorningReceiver.class));
        assertNull(alarmFor(AlarmJacketUmbrellaRemindReceiver.class));
        assertNotNull(alarmFor(AlarmSevereWeatherWarningReceiver.class));
    }
}
