/*
 * Refreshes widgets and, before Android O, starts the ongoing notification job. When location is
 * enabled and WeatherFormatter reports data as due, it also resolves the current location through
 * a runnable on the handler. onHandleWork spins until the location callback, or an exception,
 * clears `updating`. Once an address is found, widgets and the notification job are refreshed
 * again.
 */
package com.zentevel.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import unnamed.WeatherSettings;
import unnamed.WeatherFormatter;
import unnamed.LocationFetcher;
import unnamed.LocationCallback;
import unnamed.ErrorLogger;
import unnamed.LocationUtils;

public class UpdateDataService extends JobIntentService {

  private Context context;
  private Handler handler = new Handler();
  private volatile boolean updating = false;

  public static void startWork(Context context, Intent work) {
    enqueueWork(context, UpdateDataService.class, 10, work);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Kept as a field so the anonymous callbacks can use the service context.
    context = this;
  }

  @Override public void onHandleWork(Intent i) {
    WeatherFormatter.refreshWidgets(context);
    if (WeatherSettings.getInstance().isOnGoingNotification()) {
      // On Android O and later this service does not start the ongoing notification job.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        OnGoingNotificationService.startWork(context, new Intent());
      }
    }
    if (LocationUtils.isLocationEnabled(context) && WeatherFormatter.shouldUpdateData(context)) {
      // Set before posting, so the spin loop waits even before the runnable has run.
      updating = true;
      handler.post(new Runnable() {
        @Override public void run() {
          updateData();
        }
      });
    }
    while (updating) ;
  }

  private void updateData() {
    try {
      new LocationFetcher(context.getApplicationContext(), new LocationCallback() {
        @Override public void onAddressFound(long id) {
          ErrorLogger.logDebug("");
          WeatherFormatter.refreshWidgets(context);

          if (WeatherSettings.getInstance().isOnGoingNotification()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              OnGoingNotificationService.startWork(context, new Intent());
            }
          }
          updating = false;
        }

        @Override public void onLocationError(Exception exception) {
          ErrorLogger.logException(exception);
          updating = false;
        }
      }).startLocating(context.getApplicationContext());
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
      // Exceptions thrown while starting the fetcher also release the waiting worker.
      updating = false;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ErrorLogger.logDebug("");
  }
}
