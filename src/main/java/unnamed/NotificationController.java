/*
 * Null-checked entry points that start or stop the forecast, ongoing-notification and notification
 * services, and schedule or cancel the severe-weather alarm. Every method does nothing when given
 * a null context. The later methods are aliases. The daily-notification pair maps to the forecast
 * service, and the show and cancel notification methods map to the ongoing notification, so either
 * name has the same effect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.OnGoingNotificationService;
import androidx.core.app.NotificationManagerCompat;

public class NotificationController {

    public static void startForecastService (Context context) {
        if (context != null) {
            ForecastService.start(context);
        }
    }

    public static void stopForecastService (Context context) {
        if (context != null) {
            ForecastService.stop(context);
        }
    }

    public static void startOngoingNotification (Context context) {
        if (context != null) {
            // Passes an empty Intent, so the service receives no action or extras from this call.
            OnGoingNotificationService.startWork(context, new Intent());
        }
    }

    public static void cancelOngoingNotification (Context context) {
        if (context != null) {
            // Removes only the posted notification with this id; it does not stop any service.
            NotificationManagerCompat.from(context)
                    .cancel(1122);
        }
    }

    public static void startSevereWeatherAlarm (Context context) {
        if (context != null) {
            SevereWeatherAlarms.scheduleSevereWeatherAlarm(context);
        }
    }

    public static void cancelSevereWeatherAlarm (Context context) {
        if (context != null) {
            SevereWeatherAlarms.cancelSevereWeatherAlarm(context);
        }
    }

    public static void startNotificationService (Context context) {
        if (context != null) {
            NotificationService.start(context);
        }
    }

    public static void stopNotificationService (Context context) {
        if (context != null) {
            NotificationService.stop(context);
        }
    }

    // The names the presenters call, on the members above:
    /** Sets the morning and afternoon alarms of the daily notification (again, after a time change). */
    public static void scheduleDailyNotification (Context context) {
        // Delegates to startForecastService and inherits its null check.
        startForecastService(context);
    }

    public static void cancelDailyNotification (Context context) {
        stopForecastService(context);
    }

    public static void showNotification (Context context) {
        startOngoingNotification(context);
    }

    public static void showNotificationBar (Context context) {
        // Identical to showNotification.
        startOngoingNotification(context);
    }

    public static void cancelNotification (Context context) {
        cancelOngoingNotification(context);
    }
}
