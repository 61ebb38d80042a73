/*
 * Computes the next 7:00 local time and registers an inexact daily wake-up alarm for it, and stop
 * removes that alarm. Both methods build their broadcast through pendingIntent, so stop finds the
 * alarm that start set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.receivers.AlarmJacketUmbrellaRemindReceiver;

import java.util.Calendar;

/**
 * Arms or cancels the daily jacket/umbrella reminder alarm, which reaches
 * AlarmJacketUmbrellaRemindReceiver each morning at REMIND_HOUR.
 */
public class NotificationService {
    /**
     * start and stop match the same alarm only because both build the PendingIntent with this code
     * and the same receiver intent.
     */
    private static final int REQUEST_CODE = 1401;
    private static final int REMIND_HOUR = 7;

    public static void start(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // If 7:00 today has passed or is exactly now, the first alarm moves to tomorrow; e.g. at
        // 9:15 it becomes 7:00 the next day, since AlarmManager fires a past trigger time at once.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Inexact repeating lets the system shift each delivery to batch it with other alarms, and
        // RTC_WAKEUP wakes the device for it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent(context));
    }

    public static void stop(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(context));
        }
    }

    private static PendingIntent pendingIntent(Context context) {
        // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent, so repeated start calls
        // replace one alarm rather than adding more.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, AlarmJacketUmbrellaRemindReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
