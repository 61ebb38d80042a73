package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zentevel.app.models.TimeModel;
import com.zentevel.app.receivers.AlarmAfternoonReceiver;
import com.zentevel.app.receivers.AlarmMorningReceiver;

import java.util.Calendar;

/**
 * Arms or cancels the two daily-forecast alarms at the morning and afternoon times in
 * WeatherSettings. Each is a one-shot exact alarm, since DailyNotificationService only accepts its
 * slot time give or take a minute; the receivers call start again to arm the next day's.
 */
public class ForecastService {
    private static final int MORNING_REQUEST_CODE = 1501;
    private static final int AFTERNOON_REQUEST_CODE = 1502;

    public static void start(Context context) {
        WeatherSettings settings = WeatherSettings.getInstance();
        setAlarm(context, pendingIntent(context, AlarmMorningReceiver.class, MORNING_REQUEST_CODE), settings.getMorningTime(false));
        setAlarm(context, pendingIntent(context, AlarmAfternoonReceiver.class, AFTERNOON_REQUEST_CODE), settings.getAfternoonTime(false));
    }

    public static void stop(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(context, AlarmMorningReceiver.class, MORNING_REQUEST_CODE));
            am.cancel(pendingIntent(context, AlarmAfternoonReceiver.class, AFTERNOON_REQUEST_CODE));
        }
    }

    private static PendingIntent pendingIntent(Context context, Class<?> receiver, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next moment the "HH:mm" time comes round: today if still ahead, else tomorrow. */
    private static void setAlarm(Context context, PendingIntent pi, String time) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        TimeModel timeModel = WeatherFormatter.parseTime(time);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timeModel.getHours());
        cal.set(Calendar.MINUTE, timeModel.getMinutes());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        } else {
            // Without the exact-alarm grant the system may deliver it late.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        }
    }
}
