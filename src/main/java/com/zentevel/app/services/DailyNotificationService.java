/*
 * Posts the morning or afternoon daily weather notifications as a queued background job.
 * onHandleWork goes on only when the clock is within a minute of the configured slot and this slot
 * has not been recorded today. It then records the slot and walks that slot's address-id list one
 * address at a time. For each address it posts from cached weather, fetches fresh weather, reposts
 * under the same id and moves on from the fetch callback. The running flag holds onHandleWork
 * until the queue is used up.
 */
package com.zentevel.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.zentevel.app.R;
import com.zentevel.app.models.TimeModel;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.DateFormatUtils;
import unnamed.LocaleHelper;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.ResourceUtils;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;
import unnamed.WeatherFormatter;

public class DailyNotificationService extends JobIntentService {
    /**
     * Created per run in onHandleWork. Its repository resolves address ids, and onDestroy releases
     * it.
     */
    private WeatherManager weatherClient;
    private WeatherSettings preferences;
    /**
     * Set when a run starts and cleared by processNextAddress once no address is left, which ends
     * the wait in onHandleWork. It is volatile because the loop reads it while the fetch chain
     * changes it.
     */
    private volatile boolean running = false;
    private int notificationCounter = 0;
    /**
     * The morning or afternoon id list for this run, chosen in loadAddressIds. When it is empty,
     * only the first saved address is used.
     */
    private List<Long> addressIds;
    /**
     * Position in addressIds. nextAddress advances it on every call, including calls that return
     * null.
     */
    private volatile int queueIndex = 0;

    public static void enqueue(Context context, Intent intent) {
        // Job id 15 names this service's work queue; JobIntentService expects the same id on every
        // enqueue for one class.
        enqueueWork(context, DailyNotificationService.class, 15, intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper, so resources this service loads go through
        // the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onHandleWork(Intent intent) {
        preferences = WeatherSettings.getInstance();
        // Read once and handed to loadAddressIds, so the address list follows the same noon split
        // that currentTimeModel uses.
        int hour = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));

        if (shouldNotify()) {
            running = true;
            weatherClient = new WeatherManager();
            weatherClient.init(this, "com.example.weather.realtime.forecast");
            // The slot is recorded before any address is processed, so a second trigger inside the
            // same minute window finds the flag and posts nothing.
            preferences.setDailyNotificationFlag(formatTime(currentTimeModel()));
            loadAddressIds(hour);
        }

        // Waits until processNextAddress clears running. If shouldNotify failed, running is still
        // false and the job ends at once.
        while (running) {
        }
    }

    private boolean shouldNotify() {
        int hour = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));
        int minute = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "mm"));

        TimeModel timeModel = this.currentTimeModel();
        String time = this.formatTime(timeModel);
        String lastTimeNotified = preferences.getDailyNotificationFlag();

        // Both times are measured in milliseconds from midnight, and abs makes the window
        // two-sided. E.g. a 07:30 slot gives 60000 at 07:29 or 07:31 and passes, but 120000 at
        // 07:32 and fails.
        long diff = Math.abs(toMillis(timeModel.getHours(), timeModel.getMinutes()) - toMillis(hour, minute));

        // The flag holds the date and the slot, so a slot posts at most once a day however often
        // the alarm fires.
        return !TextUtils.equals(time, lastTimeNotified) && diff >= 0 && diff <= 60_000;
    }

    private TimeModel currentTimeModel() {
        TimeModel timeModel;
        int hour = Integer.parseInt(AppUtils.formatDate(System.currentTimeMillis(), "HH"));
        String morningTime = preferences.getMorningTime(false);

        // Noon splits the day: from 12:00 the afternoon time setting is parsed, and before it the
        // morning one.
        if (hour >= 12) {
            timeModel = WeatherFormatter.parseTime(preferences.getAfternoonTime(false));
        } else {
            timeModel = WeatherFormatter.parseTime(morningTime);
        }

        return timeModel;
    }

    private String formatTime(TimeModel timeModel) {
        // Builds today's yyyy-MM-dd date, a space, then hours:minutes without padding; e.g. hours
        // 7 and minutes 5 end the string with " 7:5". The same string is compared in shouldNotify
        // and stored as the flag.
        return (AppUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + " " +
                timeModel.getHours() + ":" +
                timeModel.getMinutes()).trim();
    }

    @Override
    public void onDestroy() {
        // stop weather client
        if (weatherClient != null) {
            // The client is null when shouldNotify failed, because it is only created after that
            // check passes.
            weatherClient.release(this);
        }
        ErrorLogger.log("Destroy DailyNotificationService");
        super.onDestroy();
    }

    private void loadAddressIds(int hour) {
        if (hour < 12) {
            // Hours before 12 use the morning list and later hours the afternoon list, which
            // matches currentTimeModel.
            addressIds = preferences.getMorningAddressIds();
        } else {
            addressIds = preferences.getAfternoonAddressIds();
        }
        // Starts the chain. Every later step runs from a fetch callback or from the recursion in
        // processNextAddress.
        processNextAddress();
    }

    private Address nextAddress() {
        try {
            ErrorLogger.log("queue: " + queueIndex);
            // With no configured ids, the first call falls back to the first saved address.
            // queueIndex is then 1, so the next call returns null and the run ends after that one
            // address.
            if (addressIds.isEmpty() && queueIndex == 0) {
                List<Address> addresses = AddressRepository.getInstance().getAddresses();
                if (!WeatherFormatter.isListEmpty(addresses)) {
                    return addresses.get(0);
                }
            } else if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
                Address address = weatherClient.getRepository().getAddressById(addressIds.get(queueIndex));
                return address;
            }
            return null;
        } catch (Exception e) {
            // A failed lookup counts as a skipped entry: null comes back and the index still
            // advances.
            ErrorLogger.logError(e);
            return null;
        } finally {
            // Advancing in finally moves the queue on after a null or failed lookup, so the same
            // id is never tried twice.
            queueIndex++;
        }
    }

    private void processNextAddress() {
        Address address = this.nextAddress();
        if (address != null) {
            // Posts from cached weather first, so a notification still appears if the fetch then
            // fails.
            showNotification(address);
            // Load weather for this address
            WeatherFetcher weatherFetcher = new WeatherFetcher(this, new WeatherCallback() {
                @Override
                public void onWeatherLoaded(String sampleId, long addressId) {
                    // Update weather for this address
                    showNotification(weatherClient.getRepository().getAddressById(addressId));
                    // Process Next Address
                    processNextAddress();
                }

                // A failed fetch keeps whatever cached notification was posted and moves on to the
                // next address.
                @Override
                public void onWeatherError(String sampleId, long addressId) {
                    // Process Next Address
                    processNextAddress();
                }
            });
            weatherFetcher.fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
        } else {
            // Check next address to load weather
            if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
                // Reached when an id still ahead of queueIndex resolved to null, e.g. an address
                // no longer in the repository; the recursion skips it. Once queueIndex passes the
                // list, running is cleared and onHandleWork returns.
                processNextAddress();
            } else {
                // Stop notification service
                running = false;
            }
        }
    }

    private void showNotification(Address address) {
        final Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Nothing is posted without weather data. An address that was never fetched therefore gets
        // no cached post and appears only from the fetch callback.
        if (address != null && address.getWeatherEntity() != null) {
            // Set Address id
            intentMain.putExtra("ADDRESS_ID", address.getId());

            Currently currently = address.getWeatherEntity().getCurrently();
            StringBuilder text = new StringBuilder();
            text.append(WeatherFormatter.formatTemperature(currently.getTemperature()))
                    .append(ResourceUtils.getString(this, R.string.x_html_degree))
                    .append(WeatherFormatter.getTemperatureUnit()).append(" (")
                    .append(WeatherFormatter.formatSummary(currently.getSummary(), this))
                    .append(")");

            // The same icon serves as the small icon and as the image in the custom layout.
            final int iconId = WeatherFormatter.getIconResource(currently.getIcon(), currently.getSummary());
            final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notif_daily);

            // The notification id is the PendingIntent request code. Distinct codes keep
            // FLAG_UPDATE_CURRENT from overwriting the ADDRESS_ID extra of another notification's
            // intent, the severe-weather ones included.
            int notifyId = (int) (address.getId() + 1100L);

            // E.g. address id 7 gives request code and notification id 1107.
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setContentIntent(PendingIntent.getActivity(this, notifyId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContent(remoteViews)
                    .setSmallIcon(iconId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(ResourceUtils.getColor(this, R.color.indigo_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setGroup("com.zentevel.weather.forecast.pro.v2.DailyNotification");
            }

            // The clock shows the current time in the address's own timezone, in 12 h or 24 h
            // format according to the setting.
            int timezoneOffset = WeatherFormatter.getTimezoneOffset(address.getWeatherEntity().getTimezone());
            String timeString = preferences.isFormatTime12h() ?
                    DateFormatUtils.formatCurrentTime(timezoneOffset, "hh:mm a") :
                    DateFormatUtils.formatCurrentTime(timezoneOffset, "HH:mm");

            remoteViews.setTextViewText(R.id.tvAddressName, address.getAddressName());
            remoteViews.setTextViewText(R.id.tvWeather, text.toString().trim());
            remoteViews.setTextViewText(R.id.tvTime, timeString);
            remoteViews.setImageViewResource(R.id.ivIcon, iconId);
            // The layout background colour follows the current weather icon.
            remoteViews.setInt(R.id.layoutNotifyDaily, "setBackgroundColor",
                    WeatherFormatter.getIconBackgroundColor(this, currently.getIcon()));

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // From Android O a notification must name a channel. Creating it on every post is
                // harmless because an existing channel id is not recreated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("weather_daily_notification",
                            getString(R.string.channel_name_daily_notification),
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationBuilder.setChannelId("weather_daily_notification");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // build after the channel id is set so the notification carries it
                Notification notification = notificationBuilder.build();
                // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // The id matches the request code above, so the post-fetch notify replaces the
                // cached one.
                notificationManager.notify((int) (address.getId() + 1100L), notification);
            }
        }
    }

    private long toMillis(int hours, int minutes) {
        // Milliseconds from midnight. The largest value, 23:59, is 86,340,000, well inside int
        // range.
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
    }
}
