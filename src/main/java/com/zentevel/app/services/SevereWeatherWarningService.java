/*
 * Walks a list of address ids one at a time. For each address it fetches weather and posts a
 * notification for every alert whose time window contains the current time. onHandleWork resets
 * the cursor, reads the ids from settings and starts the chain. Each fetch callback then calls
 * fetchNextAddress again, and once the cursor passes the end, `running` becomes false and the spin
 * loop in onHandleWork ends. With an empty id list only the first saved address is checked. Alerts
 * are posted from cached weather before each fetch and again from the fetched data after it.
 */
package com.zentevel.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Alert;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.WeatherSettings;
import unnamed.LocaleHelper;
import unnamed.ResourceUtils;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.ErrorLogger;
import androidx.core.app.NotificationCompat;
import com.zentevel.app.R;

public class SevereWeatherWarningService extends JobIntentService {

  private WeatherManager repository;
  /**
   * Raised once per alert to give each PendingIntent its own request code. It keeps counting
   * across jobs for as long as the service instance lives.
   */
  private int notificationId = 0;
  private List<Long> addressIds;
  /**
   * Cursor into addressIds. nextAddress advances it in its finally block.
   */
  private int index = 0;
  private volatile boolean running;

  public static void startWork(Context context, Intent work) {
    enqueueWork(context, SevereWeatherWarningService.class, 13, work);
  }

  @Override
  public void attachBaseContext(Context base) {
    Context newBase = LocaleHelper.wrap(base);
    super.attachBaseContext(newBase);
  }

  @Override
  public void onHandleWork(Intent i) {
    running = true;
    index = 0;
    // The manager is created once per service instance and released in onDestroy.
    if (repository == null) {
      repository = new WeatherManager();
      repository.init(this, "com.example.weather.realtime.forecast");
    }

    addressIds = WeatherSettings.getInstance().getSevereWeatherWarningLocationIds();
    fetchNextAddress();

    while (running) ;
  }

  @Override
  public void onDestroy() {
    if (repository != null) {
      repository.release(this);
    }
    super.onDestroy();
  }

  private Address nextAddress() {
    try {
      ErrorLogger.logInfo("queue: " + index);
      // The fallback applies only at index 0. With ids [] the first call returns the first saved
      // address and moves index to 1, and the next call returns null.
      if (addressIds.isEmpty() && index == 0) {
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addresses)) {
          return addresses.get(0);
        }
        return null;
      } else {
        if (addressIds.isEmpty()) {
          return null;
        }
        // Past the end, null is returned, and fetchNextAddress then stops the chain.
        if (index >= addressIds.size()) return null;

        // An id that no longer matches a stored address yields null here.
        Address address = repository.getRepository().getAddressById(addressIds.get(index));
        return address;
      }
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    } finally {
      // The finally block runs on every return and on exceptions, so the cursor always moves. For
      // ids [7, 9] the calls read index 0 and then 1, and the third call finds index 2 and returns
      // null.
      index = index + 1;
    }
    return null;
  }

  private void fetchNextAddress() {
    Address address = nextAddress();

    if (address != null) {
      // Alerts are posted from cached weather first. After the fetch they are posted again from
      // fresh data under the same ids, which replaces the earlier ones.
      notifyAlerts(address);
      new WeatherFetcher(this, new WeatherCallback() {
        @Override public void onWeatherLoaded(String addressName, long addressId) {
          Address address = repository.getRepository().getAddressById(addressId);
          notifyAlerts(address);

          fetchNextAddress();
        }

        @Override public void onWeatherError(String addressName, long addressId) {
          fetchNextAddress();
        }
      }).fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
    } else {
      // A null address with ids left, such as a deleted id, is skipped. For ids [7, 9] with 7
      // missing, index is 1, which is below 2, so 9 is tried next.
      if (index < addressIds.size() && !addressIds.isEmpty()) {
        fetchNextAddress();
      } else {
        running = false;
      }
    }
  }

  private void notifyAlerts(Address address) {
    if (address == null) {
      return;
    }

    if (address.getWeatherEntity() == null
        || WeatherFormatter.isEmpty(address.getWeatherEntity().getAlerts())) {
      return;
    }

    for (Alert alert : address.getWeatherEntity().getAlerts()) {
      if (alert != null) {
        long currentTime = System.currentTimeMillis();
        // Alert times are in seconds and are multiplied by 1000 to compare with the millisecond
        // clock.
        if (currentTime >= (alert.getTime() * 1000L)
            && currentTime <= (alert.getExpires() * 1000L)) {
          Intent resultIntent = new Intent(this, MainActivity.class);
          resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          resultIntent.putExtra("ADDRESS_ID", address.getId());
          resultIntent.putExtra("ALERT", alert);

          notificationId++;

          NotificationCompat.Builder mBuilder =
              new NotificationCompat.Builder(this, "severe_weather_warning_notification")
                  .setContentTitle(alert.getTitle())
                  .setContentText(alert.getDescription())
                  .setContentIntent(PendingIntent.getActivity(this, notificationId, resultIntent,
                      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                  .setPriority(Notification.PRIORITY_LOW)
                  .setSmallIcon(R.drawable.ic_launcher);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ResourceUtils.getColor(this, R.color.colorGreen));
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setGroup("GROUP_KEY_SEVERE_NOTIFICATIONS");
          }

          Notification notification = mBuilder.build();
          // Assignment replaces every flag set by build() with FLAG_AUTO_CANCEL alone.
          notification.flags = Notification.FLAG_AUTO_CANCEL;
          NotificationManager manager =
              (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              CharSequence name = getString(R.string.severe_weather_channel_name);
              int importance = NotificationManager.IMPORTANCE_HIGH;
              NotificationChannel mChannel =
                  new NotificationChannel("severe_weather_warning_notification", name, importance);
              manager.createNotificationChannel(mChannel);
            }
            // The id depends only on the address, so all alerts of address 3 post as 12348 and
            // each one replaces the one before.
            manager.notify((int) (address.getId() + 12345L),
                notification);
          } else {
            // Without a NotificationManager, the remaining alerts of this address are skipped.
            return;
          }
        }
      }
    }
  }
}
