/*
 * Keeps weather-news state in preferences through PrefsHelper: a last-shown date string, an
 * enabled flag and a counter. shouldShowWeatherNews compares today's dd/MM/yyyy date with the
 * stored one, and markWeatherNewsShown stores today. The class also holds one screen-state
 * receiver in a static field for later unregistering.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zentevel.app.receivers.ScreenStateReceiver;

public class WeatherNewsUtils {

    // the receiver last registered, kept so that it can be unregistered again
    private static ScreenStateReceiver screenStateReceiver;

    public static boolean shouldShowWeatherNews(Context context) {
        // On the first run no date is stored, so today is recorded and the result is false; news
        // can show from the next day.
        if (PrefsHelper.getValue(context, "com.utilityFLAG_SHOW_WEATHER_NEWS", "").isEmpty()) {
            markWeatherNewsShown(context);
            return false;
        } else {
            if (PrefsHelper.getValue(context, "com.utilitySHOW_WEATHER_NEWS_ENABLE", true)) {
                int hh = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));
                // Before 05:00 the result is false; for example, at 04:30 hh is 4. From 05:00 on
                // it is true only if the stored date differs from today.
                if (hh >= 5) {
                    String formatDate = AppUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
                    String stringDate = PrefsHelper.getValue(context, "com.utilityFLAG_SHOW_WEATHER_NEWS", "");
                    return !stringDate.equals(formatDate);
                }
            }
        }
        return false;

    }

    public static void markWeatherNewsShown(Context context) {
        PrefsHelper.putValue(context, "com.utilityFLAG_SHOW_WEATHER_NEWS", AppUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy"));
    }

    public static void increaseTurnOffDescriptionCount(Context context) {
        int number = PrefsHelper.getValue(context, "com.utilityCOUNT_TURN_OFF_DESCRIPTION", 0);
        // The pre-increment stores the new value: a stored 3 becomes 4.
        PrefsHelper.putValue(context, "com.utilityCOUNT_TURN_OFF_DESCRIPTION", ++number);
    }

    public static boolean canShowTurnOffDescription(Context context) {
        int number = PrefsHelper.getValue(context, "com.utilityCOUNT_TURN_OFF_DESCRIPTION", 0);
        // Returns true until ten increases have been stored; from 10 on it returns false.
        return number < 10;
    }

    public static void setWeatherNewsEnabled(Context context, boolean check) {
        PrefsHelper.putValue(context, "com.utilitySHOW_WEATHER_NEWS_ENABLE", check);
    }

    /**
     * Defaults to true, as shouldShowWeatherNews treats a missing value as true.
     */
    public static boolean isWeatherNewsEnabled(Context context) {
        return PrefsHelper.getValue(context, "com.utilitySHOW_WEATHER_NEWS_ENABLE", true);
    }

    public static void registerScreenStateReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            screenStateReceiver = new ScreenStateReceiver();
            context.registerReceiver(screenStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterScreenStateReceiver(Context context) {
        try {
            if (screenStateReceiver != null) {
                context.unregisterReceiver(screenStateReceiver);
                // Clearing the field makes a repeat call a no-op instead of unregistering twice.
                screenStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
