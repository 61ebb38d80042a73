/*
 * Handles the severe-weather alarm. It starts SevereWeatherWarningService only when a context is
 * present and at least one warning location is saved; otherwise it does nothing.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.SevereWeatherWarningService;

import unnamed.WeatherSettings;
import unnamed.WeatherFormatter;

public class AlarmSevereWeatherWarningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && !WeatherFormatter.isListEmpty(WeatherSettings.getInstance().getSevereWeatherWarningLocationIds())) {
            SevereWeatherWarningService.startWork(context, new Intent());
        }
    }

}
