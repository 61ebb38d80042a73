package com.zentevel.app.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.weathersdk.models.Address;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import unnamed.WeatherManager;

/**
 * What Android does around the app's receivers and jobs, for the tests: firing a scheduled alarm,
 * and running a job the app enqueued (JobScheduler runs none under Robolectric) the way
 * JobIntentService runs it, onHandleWork on a worker thread while the main looper turns.
 */
public final class BackgroundWork {

    private BackgroundWork() {
    }

    /**
     * Starts the weather server; and since JobIntentService keeps, per service, the JobScheduler of
     * the first app that enqueued it, and each test has an app of its own, forgets that.
     */
    public static void setUp() {
        localserver.WeatherServer.start(8787);
        try {
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** A place in the repository, as the search screen adds it. */
    public static Address addPlace(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setCountry("");
        address.setLatitude(lat);
        address.setLongitude(lng);
        WeatherManager.getInstance().getRepository().addAddress(address);
        return WeatherManager.getInstance().getRepository().getAddressByName(name);
    }

    /** Makes the device's local time read the given hour now, by its time zone. */
    public static void useLocalHour(int hour) {
        long utcHour = System.currentTimeMillis() / 3_600_000L % 24;
        int offset = (int) ((hour - utcHour + 36) % 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** The scheduled alarm whose PendingIntent reaches the receiver, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the receiver's alarm as AlarmManager would and lets the broadcast arrive. */
    public static void fireAlarm(Class<?> receiver) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(receiver);
        assertNotNull("no alarm for " + receiver.getSimpleName(), alarm);
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean isEnqueued(Class<? extends JobIntentService> service) {
        return pendingJob(service) != null;
    }

    private static JobInfo pendingJob(Class<? extends JobIntentService> service) {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                return job;
            }
        }
        return null;
    }

    /** Runs the job the app enqueued for the service to its end. */
    public static void runJob(Class<? extends JobIntentService> service) {
        runJob(service, null);
    }

    /**
     * Runs the enqueued job; while it runs, whileRunning (if any) is called on the main thread
     * after each turn of the looper until it returns true (for a job that waits on the user).
     */
    public static void runJob(Class<? extends JobIntentService> service, Callable<Boolean> whileRunning) {
        JobInfo job = pendingJob(service);
        assertNotNull(service.getSimpleName() + " was not enqueued", job);
        ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(job.getId());
        final ServiceController<? extends JobIntentService> controller = Robolectric.buildService(service).create();
        Thread worker = new Thread(() -> {
            try {
                controller.get().getClass().getMethod("onHandleWork", Intent.class).invoke(controller.get(), new Intent());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.setDaemon(true);
        worker.start();
        boolean waited = whileRunning == null;
        long end = System.currentTimeMillis() + HomeScreen.TIMEOUT_MILLIS;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (!waited) {
                    waited = whileRunning.call();
                }
                worker.join(50);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getSimpleName() + " did not finish", !worker.isAlive());
        assertTrue("the job ended before the user could act", waited);
        controller.destroy();
    }
}
