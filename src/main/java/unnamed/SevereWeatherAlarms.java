/*
 * Schedules and cancels a repeating RTC_WAKEUP alarm that broadcasts to
 * AlarmSevereWeatherWarningReceiver. It fires every 5 minutes in staging builds and every 30
 * minutes otherwise. Scheduling cancels any existing alarm first, so repeated calls leave a single
 * alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.zentevel.app.receivers.AlarmSevereWeatherWarningReceiver;

import java.util.Calendar;

public class SevereWeatherAlarms {

    public static void scheduleSevereWeatherAlarm (Context context) {
        // For example, 30 minutes is 1,800,000 ms.
        long milSecondInterval = FeatureFlags.STAGING ? DateUtils.MINUTE_IN_MILLIS * 5 : DateUtils.MINUTE_IN_MILLIS * 30;
        cancelSevereWeatherAlarm(context);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, AlarmSevereWeatherWarningReceiver.class);
        // Request code 0 and the flags must match cancelSevereWeatherAlarm so that both resolve to
        // the same PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();

        if (am != null) {
            // The first firing is one interval from now, not immediate. Inexact repeating lets the
            // system batch alarms, so the actual times can drift.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + milSecondInterval,
                    milSecondInterval, pi);
        }
    }


    public static void cancelSevereWeatherAlarm (Context context) {
        // Does nothing without a context. scheduleSevereWeatherAlarm has no such check and needs a
        // non-null context.
        if (context != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent serviceIntent = new Intent(context, AlarmSevereWeatherWarningReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
            if (am != null) {
                am.cancel(pi);
            }
        }
    }
}
