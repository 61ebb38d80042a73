/*
 * Handles the morning alarm. It re-arms the daily forecast alarms through ForecastService.start,
 * then enqueues DailyNotificationService only before noon, the mirror of the afternoon receiver.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.DailyNotificationService;

import unnamed.ErrorLogger;
import unnamed.ForecastService;
import unnamed.AppUtils;

public class AlarmMorningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context,final Intent intent) {
        ErrorLogger.log("");
        try {
            // Each alarm is one-shot: arm the next day's first.
            ForecastService.start(context);
            int hour = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));
            // Hours 0 to 11 pass; e.g. 07 parses to 7 and enqueues, while 13 does not.
            if (hour < 12) {
                DailyNotificationService.enqueue(context, new Intent());
            }
        } catch (Exception e) {
            // Failures here are printed as a stack trace rather than sent to ErrorLogger.
            e.printStackTrace();
        }
    }
}
