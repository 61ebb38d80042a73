/*
 * Reacts to the system minute tick and to a REFRESH_ONGOING_NOTIFICATION broadcast. Each tick
 * redraws the shown clock and, below Android O, also restarts the ongoing notification work when
 * that setting is on. The custom action rebuilds the ongoing notification on any version.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zentevel.app.services.OnGoingNotificationService;

import unnamed.AddressRepository;
import unnamed.WeatherFormatter;

/**
 * this is a simple broadcast listener to listen system time changed (every minute)
 * and then refresh current clock
 */
public class ClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent has no action to match, so it is dropped.
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            WeatherFormatter.refreshClock(context);

            // From Android O on, ticks no longer rebuild the ongoing notification; only the custom
            // action does.
            if (AddressRepository.getInstance().getSettings().isOnGoingNotification() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                OnGoingNotificationService.startWork(context, new Intent());
            }
        }else if (intent.getAction().equals("REFRESH_ONGOING_NOTIFICATION")) {
            // refresh on going notification
            if (AddressRepository.getInstance().getSettings().isOnGoingNotification()) {
                OnGoingNotificationService.startWork(context, new Intent());
            }
        }
    }
}
