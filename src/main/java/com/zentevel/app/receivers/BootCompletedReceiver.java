/*
 * Runs after the device boots and restarts, from the saved WeatherSettings, each feature that is
 * switched on: the lock-screen service, the ongoing notification, the daily forecast alarms, the
 * severe-weather alarm and the jacket/umbrella service. It then loads saved addresses and always
 * starts LocationService. Each check is separate, so a disabled feature never blocks the ones
 * after it.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.LocationService;
import com.zentevel.app.services.OnGoingNotificationService;
import com.zentevel.app.services.RegisterLockScreenService;

import unnamed.AddressStore;
import unnamed.ForecastService;
import unnamed.ErrorLogger;
import unnamed.NotificationController;
import unnamed.WeatherSettings;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        WeatherSettings preferences = WeatherSettings.getInstance();

        // startService can throw, for example when the system refuses a background start. The try
        // keeps that from skipping the rest of the boot setup.
        try {
            if (preferences.isLockScreenEnable()) {
                context.startService(new Intent(context, RegisterLockScreenService.class));
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        if (preferences.isOnGoingNotification()) {
            OnGoingNotificationService.startWork(context, new Intent());
        }

        if (preferences.isDailyNotification()) {
            ForecastService.start(context);
        }

        if (preferences.isSevereWeatherWarningEnable()) {
            NotificationController.startSevereWeatherAlarm(context);
        }

        if (preferences.isJacketUmbrellaRemindEnable()) {
            NotificationController.startNotificationService(context);
        }

        AddressStore.loadAddresses(context);

        // This is guarded separately for the same reason, so a refused start is logged after the
        // addresses are already loaded.
        try {
            context.startService(new Intent(context, LocationService.class));
        }catch (Exception e){
            ErrorLogger.logError(e);
        }
    }
}
