package com.zentevel.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.LocaleHelper;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;

/**
 * Checks today's forecast of each place chosen for the reminder: a day's low under the stored
 * threshold (°F) posts the jacket reminder; a chance of a checked precipitation type (rain, snow,
 * sleet as wintry mix) at or above the stored percentage posts the umbrella reminder.
 */
public class JacketUmbrellaRemindService extends JobIntentService {
    private static final String CHANNEL_ID = "jacket_umbrella_remind_notification";
    private static final int JACKET_ID_BASE = 30000;
    private static final int UMBRELLA_ID_BASE = 40000;

    private WeatherManager weatherClient;

    public static void startWork(Context context, Intent work) {
        // Job id 14, the one the other services leave free.
        enqueueWork(context, JacketUmbrellaRemindService.class, 14, work);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onHandleWork(Intent intent) {
        WeatherSettings settings = WeatherSettings.getInstance();
        weatherClient = new WeatherManager();
        weatherClient.init(this, "com.example.weather.realtime.forecast");
        if (weatherClient.getRepository() == null) {
            return;
        }
        for (Long id : settings.getJacketUmbrellaRemindLocationIds()) {
            Address address = weatherClient.getRepository().getAddressById(id);
            if (address != null) {
                // The fetch reuses stored weather under 15 minutes old.
                fetchAndWait(address);
                remind(settings, weatherClient.getRepository().getAddressById(id));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (weatherClient != null) {
            weatherClient.release(this);
        }
        super.onDestroy();
    }

    private void fetchAndWait(Address address) {
        final CountDownLatch done = new CountDownLatch(1);
        new WeatherFetcher(this, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String addressName, long addressId) {
                done.countDown();
            }

            @Override
            public void onWeatherError(String addressName, long addressId) {
                done.countDown();
            }
        }).fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ErrorLogger.logException(e);
        }
    }

    private void remind(WeatherSettings settings, Address address) {
        DataDay today = address == null ? null : todayOf(address.getWeatherEntity());
        if (today == null) {
            return;
        }
        if (settings.isJacketRemindEnable() && today.getTemperatureMin() < settings.getJacketRemindProgress()) {
            notify(address, JACKET_ID_BASE, getString(R.string.remind_jacket_title),
                    getString(R.string.remind_jacket_text, address.getAddressName(),
                            WeatherFormatter.formatTemperature(today.getTemperatureMin()), WeatherFormatter.getTemperatureUnit()),
                    WeatherFormatter.getIconResource(today.getIcon(), today.getSummary()));
        }
        if (settings.isUmbrellaRemindEnable() && isCheckedType(settings, today.getPrecipType())
                && today.getPrecipProbability() * 100 >= settings.getPrecipitationRemind()) {
            notify(address, UMBRELLA_ID_BASE, getString(R.string.remind_umbrella_title),
                    getString(R.string.remind_umbrella_text, address.getAddressName(),
                            WeatherFormatter.formatPrecipProbability(today.getPrecipProbability()),
                            WeatherFormatter.formatPrecipType(this, today.getPrecipType())),
                    WeatherFormatter.getPrecipTypeIcon(today.getPrecipType()));
        }
    }

    private static boolean isCheckedType(WeatherSettings settings, String precipType) {
        if ("rain".equals(precipType)) {
            return settings.isCheckedIconRain();
        } else if ("snow".equals(precipType)) {
            return settings.isCheckedIconSnow();
        } else if ("sleet".equals(precipType)) {
            return settings.isCheckedIconWintryMix();
        }
        return false;
    }

    /** The day that is today in the place's zone, else the first one. */
    private static DataDay todayOf(WeatherEntity weather) {
        if (weather == null || weather.getDaily() == null || WeatherFormatter.isEmpty(weather.getDaily().getData())) {
            return null;
        }
        List<DataDay> days = weather.getDaily().getData();
        String today = AppUtils.formatTimeInZone(System.currentTimeMillis(), weather.getTimezone(), "dd-MM-yyyy");
        for (DataDay day : days) {
            if (today.equals(AppUtils.formatTimeInZone(day.getTime() * 1000L, weather.getTimezone(), "dd-MM-yyyy"))) {
                return day;
            }
        }
        return days.get(0);
    }

    private void notify(Address address, int idBase, String title, String text, int icon) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.jacket_umbrella_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        int id = (int) (address.getId() + idBase);
        Intent openMain = new Intent(this, MainActivity.class);
        openMain.putExtra("ADDRESS_ID", address.getId());
        openMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, openMain,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
