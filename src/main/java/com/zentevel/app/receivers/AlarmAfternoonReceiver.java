/*
 * Handles the afternoon alarm. It first re-arms the daily forecast alarms through
 * ForecastService.start. It then enqueues DailyNotificationService only when the device clock
 * reads noon or later, so this receiver never posts before noon.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.DailyNotificationService;

import unnamed.ErrorLogger;
import unnamed.ForecastService;
import unnamed.AppUtils;

public class AlarmAfternoonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context,final Intent intent) {
        ErrorLogger.log("");
        try {
            // Each alarm is one-shot: arm the next day's first.
            ForecastService.start(context);
            // HH gives the hour from 00 to 23; e.g. 14:05 parses to 14 and enqueues, while 09:40
            // parses to 9 and enqueues nothing.
            int hour = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));
            if (hour >= 12) {
                DailyNotificationService.enqueue(context, new Intent());
            }
        } catch (Exception e) {
            // Any failure, a parse error included, is only logged and the broadcast ends normally.
            ErrorLogger.logError(e);
        }
    }
}
