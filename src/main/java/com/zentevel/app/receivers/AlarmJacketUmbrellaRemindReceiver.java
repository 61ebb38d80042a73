/*
 * Handles the jacket/umbrella reminder alarm. It starts JacketUmbrellaRemindService only when the
 * reminder feature is on, at least one reminder location is saved, and the jacket or the umbrella
 * reminder is enabled; otherwise the alarm does nothing.
 */
package com.zentevel.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevel.app.services.JacketUmbrellaRemindService;

import unnamed.WeatherSettings;
import unnamed.WeatherFormatter;

public class AlarmJacketUmbrellaRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherSettings preferences = WeatherSettings.getInstance();
        if (preferences.isJacketUmbrellaRemindEnable() &&
                !WeatherFormatter.isListEmpty(preferences.getJacketUmbrellaRemindLocationIds()) &&
                (preferences.isJacketRemindEnable() || preferences.isUmbrellaRemindEnable())) {
            JacketUmbrellaRemindService.startWork(context, new Intent());
        }
    }
}
