package com.zentevel.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zentevel.app.R;

import unnamed.LockScreenManager;

/**
 * Runs in the foreground while the lock-screen setting is on, so that the screen-off and
 * time-tick receivers it registers stay registered. Stopping it unregisters them.
 */
public class RegisterLockScreenService extends Service {

    private static final String CHANNEL_ID = "lock_screen";
    private static final int NOTIFICATION_ID = 1133;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.lock_screen_channel), NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_weather_clear_day)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_screen_running))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build());
        LockScreenManager.getInstance().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LockScreenManager.getInstance().unregister(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
