/*
 * Reacts to screen-on and user-present broadcasts and ignores every other action or a missing one.
 * On such an event it first enqueues GetDataService to show weather news, when that is allowed and
 * a location is available. It then starts UpdateDataService when more than a minute has passed
 * since the previous event, tracked in the last_time_screen_on preference.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.GetDataService;
import com.zentevel.app.services.UpdateDataService;

import unnamed.ErrorLogger;
import unnamed.LocationUtils;
import unnamed.PrefsHelper;
import unnamed.WeatherNewsUtils;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // first: get screen state intent
        String action = intent.getAction();
        ErrorLogger.log("action: " + action);
        if (action == null) {
            return;
        }
        boolean screenOn;
        // One unlock can bring both events; the one-minute window keeps the second of them from
        // starting another update.
        if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {
            screenOn = true;
        }
        else {
            screenOn = false;
        }
        if (!screenOn) {
            return;
        }
        // second: refresh weather news
        refreshWeatherNews(context);
        // third: update data if stale
        updateDataIfStale(context);
    }

    public void refreshWeatherNews(Context context) {
        ErrorLogger.log("can Show Weather News: " + WeatherNewsUtils.shouldShowWeatherNews(context));
        if (WeatherNewsUtils.shouldShowWeatherNews(context)) {
            if (LocationUtils.isLocationAvailable(context)) {
                try {
                    GetDataService.enqueue(context, new Intent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateDataIfStale(Context context) {
        // Defaults to 0, so the first event ever always counts as stale.
        long lastScreenOn = PrefsHelper.getLong(context, "last_time_screen_on", 0L);
        // The time is stored before the check, so each event restarts the window whether or not it
        // triggers an update.
        PrefsHelper.putLong(context, "last_time_screen_on", System.currentTimeMillis());

        // E.g. a previous event 30 s ago gives 30000, so nothing starts; 90 s ago gives 90000,
        // above 60000, so the update starts.
        if (System.currentTimeMillis() - lastScreenOn > 60_000) {
            ErrorLogger.log("LAST_TIME_SCREEN_ON greater than 1 minute");
            UpdateDataService.startWork(context, new Intent());
        }
    }
}
