/*
 * Refreshes weather for one address on request from a widget. onHandleWork reads ADDRESS_ID from
 * an intent that carries WIDGET_REFRESH, looks the address up, posts refreshWidget on the handler
 * and spins while `refreshing` is true. refreshWidget either retries through a location lookup,
 * finishes early, or fetches fresh weather. It finishes early when the screen is off, when the
 * address is a current-location entry still at default coordinates, or when stored weather is
 * under 30 minutes old. Its branches finish by calling onRefreshComplete, which clears the flag,
 * marks the address as updated and redraws widgets.
 */
package com.zentevel.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import unnamed.Constants;
import unnamed.AddressStore;
import unnamed.DisplayUtils;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.LocationFetcher;
import unnamed.LocationCallback;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetService extends JobIntentService {
  private WeatherManager repository;
  private Handler handler = new Handler();
  private volatile boolean refreshing = false;
  private Address address;

  public static void startWork(Context context, Intent work) {
    enqueueWork(context, WidgetService.class, 11, work);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // This manager is created once per service instance and is not released in onDestroy.
    repository = new WeatherManager();
    repository.init(this, "com.example.weather.realtime.forecast");
  }

  @Override
  public void onHandleWork(Intent intent) {
    if (intent.getExtras() != null) {
      try {
        Bundle extras = intent.getExtras();
        if (extras.containsKey("WIDGET_REFRESH")) {
          if (extras.containsKey("ADDRESS_ID")) {
            long addressId = extras.getLong("ADDRESS_ID");
            // A missing key or an id of 0 leaves refreshing false, so the job returns right away.
            if (addressId != 0) {
              address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
              // Set before posting, so the loop below waits for the runnable to run.
              refreshing = true;
              handler.post(new Runnable() {
                @Override public void run() {
                  refreshWidget(address);
                }
              });
            }
          }
        }
      } catch (Exception ex) {
        ErrorLogger.logException(ex);
        // If the lookup throws, the flag is cleared so the spin loop cannot hang on it.
        refreshing = false;
      }
    }

    while (refreshing) ;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ErrorLogger.logDebug("");
  }

  private void onRefreshComplete() {
    // The flag is cleared first so the job ends even if the updates below throw, for example on a
    // null address.
    refreshing = false;
    try {
      AddressStore.onAddressUpdated(String.valueOf(address.getId()));
      WeatherFormatter.refreshWidgets(WidgetService.this);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void refreshWidget(final Address address) {
    refreshing = true;
    this.address = address;
    // When offline, or without an address or repository, it waits 1.5 s, resolves the location and
    // retries with the current address, or ends the refresh if still offline. A location error ends
    // the refresh.
    if (!AppUtils.isNetworkAvailable(WidgetService.this) || address == null
        || repository == null || repository.getRepository() == null) {
      // After 1.5 s the location is resolved. The found id is ignored, and the repository's
      // current address is used for the retry.
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          new LocationFetcher(WidgetService.this, new LocationCallback() {
            @Override public void onAddressFound(long addressId) {
              if (!AppUtils.isNetworkAvailable(WidgetService.this)) {
                onRefreshComplete();
              } else {
                refreshWidget(repository.getRepository().getCurrentAddress());
              }
            }

            @Override public void onLocationError(Exception exception) {
              onRefreshComplete();
            }
          }).startLocating(WidgetService.this);
        }
      }, 1500);
    } else {
      ErrorLogger.logDebug("WIDGET_REFRESH MANUAL: " + address.getAddressName());
      // With the screen off, the refresh finishes without fetching.
      if (!DisplayUtils.isScreenOn(WidgetService.this)) {
        onRefreshComplete();
      } else if (address.getIsCurrentAddress()
          && address.getLatitude() == Constants.DEFAULT_COORDINATE
          && address.getLongitude() == Constants.DEFAULT_COORDINATE) {
        // A current-location address still at DEFAULT_COORDINATE on both axes has no real position
        // to fetch, so the refresh just finishes.
        handler.post(new Runnable() {
          @Override public void run() {
            onRefreshComplete();
          }
        });
      } else {
        double lat = address.getLatitude();
        double lng = address.getLongitude();
        WeatherEntity weatherEntity =
            repository.getRepository().getWeatherForAddress(address.getId());
        // Stored weather younger than 1,800,000 ms is reused. Data updated 20 minutes ago is
        // 1,200,000 ms old, so no fetch is made and the refresh finishes 3 s later.
        if (weatherEntity != null
            && System.currentTimeMillis() - weatherEntity.getUpdated()
            < 1800000L) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              onRefreshComplete();
            }
          }, 3000L);
        } else {
          handler.post(new Runnable() {
            @Override public void run() {

              new WeatherFetcher(WidgetService.this, new WeatherCallback() {
                @Override public void onWeatherLoaded(String addressName, long addressId) {
                  // On success the address is reported as updated right away, and the refresh
                  // finishes 1 s later.
                  AddressStore.onAddressUpdated(String.valueOf(addressId));

                  handler.postDelayed(new Runnable() {
                    @Override public void run() {
                      onRefreshComplete();
                    }
                  }, 1000);

                  // A successful fetch takes the id off the failed list.
                  AddressStore.failedAddressIds.remove(String.valueOf(addressId));
                }

                @Override public void onWeatherError(String addressName, long addressId) {
                  // The id is marked as failed only when no weather at all is stored for it, so an
                  // address that still has older data is not marked.
                  if (WeatherManager.getInstance().getRepository().getWeatherForAddress(addressId) == null) {
                    AddressStore.failedAddressIds.add(String.valueOf(addressId));
                  }
                  onRefreshComplete();
                }
              }).fetchWeather(lat, lng, address.getId());
            }
          });
        }
      }
    }
  }
}
