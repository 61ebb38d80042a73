/*
 * Keeps an ongoing weather notification with id 1122 current for the first saved address.
 * onHandleWork sets up the weather manager and settings, then calls loadAddress. loadAddress draws
 * from cached weather at once and starts a fetch when online. The worker thread then spins while
 * `updating` is true, which holds the job open until a fetch callback clears the flag. After a
 * fetch, or when offline, scheduleRefresh redraws 1.5 s later through the handler, or cancels the
 * notification when no weather is known. updateNotification fills RemoteViews with temperature,
 * place, local time, colour and a refresh button, and takes the small icon from a drawable whose
 * name is built from the rounded temperature.
 */
package com.zentevel.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.zentevel.app.receivers.ClockReceiver;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.WeatherSettings;
import unnamed.DateFormatUtils;
import unnamed.LocaleHelper;
import unnamed.ResourceUtils;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import androidx.core.app.NotificationManagerCompat;
import com.zentevel.app.R;

public class OnGoingNotificationService extends JobIntentService {

  private WeatherManager repository;
  private String addressName;
  private Handler handler = new Handler();
  private WeatherSettings settings;
  private Address address = new Address();
  private WeatherEntity weatherEntity;
  /**
   * Volatile so the spin loop in onHandleWork sees the writes made by the fetch callbacks.
   */
  private volatile boolean updating = false;

  public static void startWork(Context context, Intent work) {
    // Every enqueue of this service uses job id 16.
    enqueueWork(context, OnGoingNotificationService.class, 16, work);
  }

  @Override
  public void attachBaseContext(Context base) {
    // The base context is wrapped before it is attached, so resources and strings resolved later
    // come from the wrapped context.
    Context newBase = LocaleHelper.wrap(base);
    super.attachBaseContext(newBase);
  }

  @Override
  public void onHandleWork(Intent i) {
    // A new manager is created for each job and released in onDestroy.
    repository = new WeatherManager();
    repository.init(this, "com.example.weather.realtime.forecast");
    settings = WeatherSettings.getInstance();
    // loadAddress sets updating to true before it starts a fetch. The busy loop after it keeps
    // onHandleWork from returning until a callback, or the offline branch, sets the flag back to
    // false.
    loadAddress();

    while (updating) ;
  }

  @Override
  public void onDestroy() {
    // repository is still null when the service is destroyed before any work was handled.
    if (repository != null) {
      repository.release(this);
    }
    ErrorLogger.logDebug("Destroy OnGoingNotificationService");
    super.onDestroy();
  }

  public void loadAddress() {
    // Reset first, so an empty address list leaves address null and the notification gets
    // cancelled.
    address = null;

    List<Address> addresses = AddressRepository.getInstance().getAddresses();
    if (!WeatherFormatter.isEmpty(addresses)) {
      address = addresses.get(0);

    }

    // With no saved address, updating is never set, so onHandleWork returns at once after the
    // cancel.
    if (address == null) {
      NotificationManagerCompat.from(this).cancel(1122);
      return;
    }

    updating = true;
    addressName = address.getAddressName();

    double lat = address.getLatitude();
    double lng = address.getLongitude();


    // Cached weather is drawn before any fetch. Because updating is already true here, this first
    // draw shows the progress bar instead of the clock button.
    weatherEntity = address.getWeatherEntity();
    if (weatherEntity != null) {
      updateNotification();
    } else {
      if (!AppUtils.isNetworkAvailable(this)) {
        NotificationManagerCompat.from(this).cancel(1122);
      }
    }
    // The fetch callbacks clear updating before scheduling the redraw, so the redraw 1.5 s later
    // shows the clock button again.
    if (AppUtils.isNetworkAvailable(OnGoingNotificationService.this)) {
      new WeatherFetcher(OnGoingNotificationService.this, new WeatherCallback() {
        @Override public void onWeatherLoaded(String addressName, long addressId) {
          updating = false;

          // The address is read again by id so that the freshly stored weather entity replaces the
          // cached one.
          Address found = WeatherManager.getInstance().getRepository().getAddressById(addressId);
          if (found != null) {
            address = found;
            weatherEntity = found.getWeatherEntity();
          }
          scheduleRefresh();
        }

        @Override public void onWeatherError(String addressName, long addressId) {
          ErrorLogger.logDebug(addressName);
          updating = false;
          scheduleRefresh();
        }
      }).fetchWeather(lat, lng, address.getId());
    } else {
      // Offline with cached weather: the flag is released and the cached data is drawn again after
      // the delay.
      updating = false;
      scheduleRefresh();
    }
  }

  private void scheduleRefresh() {
    // The check runs when the refresh is scheduled. If there is no weather at all, the
    // notification is cancelled instead of redrawn.
    if (weatherEntity != null) {
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          updateNotification();
        }
      }, 1500L);
    } else {
      NotificationManagerCompat.from(this).cancel(1122);
    }
  }

  private void updateNotification() {
    try {
      // When the ongoing-notification setting is off, any posted notification is removed.
      if (settings == null || !settings.isOnGoingNotification()) {
        NotificationManagerCompat.from(this).cancel(1122);
        return;
      }

      // Missing data returns without cancelling, so a notification posted earlier stays visible.
      if (address == null || weatherEntity == null || weatherEntity.getCurrently() == null) {
        return;
      }
      Currently currently = weatherEntity.getCurrently();
      String mTemp;
      int mTempAsInteger;
      boolean mTempScaleIsFahrenheit = false;
      // The raw temperature is rounded as is for Fahrenheit, so 68.6 becomes 69. For Celsius it is
      // first passed through WeatherFormatter.fahrenheitToCelsius.
      if (settings.isFahrenheitTemperature()) {
        mTemp = (int) Math.round(currently.getTemperature())
                + ResourceUtils.getString(this, R.string.text_degree_C) + "F ("
                + WeatherFormatter.translateSummary(currently.getSummary(), this) + ")";
        // The rounded integer is kept separately because it picks the icon drawable below.
        mTempAsInteger = (int) Math.round(currently.getTemperature());
        mTempScaleIsFahrenheit = true;
      } else {
        mTemp = (int) Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature()))
                + ResourceUtils.getString(this, R.string.text_degree_C) + "C ("
                + WeatherFormatter.translateSummary(currently.getSummary(), this) + ")";

        mTempAsInteger = (int) Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature()));
      }

      Notification.Builder builder = new Notification.Builder(this);
      RemoteViews contentView =
          new RemoteViews(getPackageName(), R.layout.layout_custom_notification);
      // Add ID to intent
      Intent openMain;
      // Tapping opens MainActivity in a new, cleared task and passes the address id as ADDRESS_ID.
      openMain = new Intent(this, MainActivity.class);
      openMain.putExtra("ADDRESS_ID", address.getId());
      openMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_CLEAR_TASK);

      // Opens the main screen when the notification is tapped
      PendingIntent contentIntent =
          PendingIntent.getActivity(this, PendingIntent.FLAG_UPDATE_CURRENT, openMain,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      builder.setContentIntent(contentIntent);

      //Clock receiver
      Intent refreshIntent = new Intent(this, ClockReceiver.class);
      // The ivClock button sends this action to ClockReceiver.
      refreshIntent.setAction("REFRESH_ONGOING_NOTIFICATION");
      PendingIntent clockPendingIntent =
          PendingIntent.getBroadcast(this, PendingIntent.FLAG_UPDATE_CURRENT, refreshIntent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      contentView.setOnClickPendingIntent(R.id.ivClock, clockPendingIntent);

      // Prefix rule: Fahrenheit values from -130 to -1 use "ft", other Fahrenheit values use "f".
      // Celsius values from -60 to -1 use "t_", other Celsius values use "t". The absolute value
      // is then appended, so -5 °C gives "t_5" and 72 °F gives "f72".
      String b = "";
      if (mTempScaleIsFahrenheit) {
        if (-130 <= mTempAsInteger && mTempAsInteger <= -1) {
          b = "ft";
        } else {
          b = "f";
        }
      } else {
        if (-60 <= mTempAsInteger && mTempAsInteger <= -1) {
          b = "t_";
        } else {
          b = "t";
        }
      }

      //Create Drawable resId
      int resId = getResources().getIdentifier(b + (Math.abs(mTempAsInteger)), "drawable",
          getPackageName());
      // getIdentifier returns 0 when no drawable has the built name, so in that case nothing is
      // posted and any earlier notification stays as it was.
      if (resId != 0)  // Only notify when a matching temperature icon exists
      {
        builder.setSmallIcon(resId);
        builder.setAutoCancel(true);
        builder.setContent(contentView);
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          builder.setGroup("com.zentevel.weather.forecast.pro.v2.OngoingNotification");
        }
        String now;

        // The time is formatted with the offset of the forecast's timezone, so the notification
        // shows the location's local time and not the device's.
        int offsetMili = WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone());
        if (settings.isFormatTime12h()) {
          now = DateFormatUtils.formatCurrentTime(offsetMili, "hh:mm a");
        } else {
          now = DateFormatUtils.formatCurrentTime(offsetMili, "HH:mm");
        }

        // The same weather icon is used for both the weather image and the address image.
        int resIdColor = WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary());

        // Create content RemoteViews
        contentView.setTextViewText(R.id.tvTemperature, mTemp);
        contentView.setTextViewText(R.id.tvLocation, addressName);

        contentView.setImageViewResource(R.id.imgWeatherIcon, resIdColor);
        contentView.setImageViewResource(R.id.imgAddressIcon, resIdColor);

        contentView.setTextViewText(R.id.tvTime, now);

        contentView.setInt(R.id.rlMainNotification, "setBackgroundColor",
            WeatherFormatter.getBackgroundColor(this, currently.getIcon()));

        // The progress bar and the clock button take turns in the same place: the bar shows while
        // a fetch is running, the button otherwise.
        if (updating) {
          contentView.setViewVisibility(R.id.ivClock, View.INVISIBLE);
          contentView.setViewVisibility(R.id.progressBar, View.VISIBLE);
        } else {
          contentView.setViewVisibility(R.id.ivClock, View.VISIBLE);
          contentView.setViewVisibility(R.id.progressBar, View.INVISIBLE);
        }

        // The channel id must be on the builder before build() for the notification to carry it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          builder.setChannelId("weather_ongoing_notification");
        }
        Notification notification = builder.build();
        // Added to the flags set by build(), so FLAG_ONGOING_EVENT stays.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        NotificationManager manager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.ongoing_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel =
                new NotificationChannel("weather_ongoing_notification", name, importance);
            builder.setChannelId("weather_ongoing_notification");
            // Creating a channel whose id already exists does not add a second channel.
            manager.createNotificationChannel(mChannel);
          }

          // The fixed id 1122 makes each post replace the previous one and is the id the cancel
          // calls use.
          manager.notify(1122, notification);
        }
      }
    } catch (Exception exception) {
      // Any failure is logged and swallowed, so the notification just keeps its last state.
      ErrorLogger.logException(exception);
    }
  }
}
