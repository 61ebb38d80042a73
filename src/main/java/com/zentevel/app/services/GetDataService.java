/*
 * Shows a weather-news dialog for the first saved address from a queued background job.
 * onHandleWork shows cached weather at once. When the cache is missing or older than 15 minutes,
 * it fetches fresh weather and rebinds the dialog. Under FeatureFlags.TEST it also loads a banner
 * ad into the dialog. Dialog work runs through a Handler built when the service is constructed.
 * onHandleWork spins on running until onDismiss clears it, which also stops the service.
 */
package com.zentevel.app.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.google.android.gms.ads.AdView;
import com.zentevel.app.ui.news.WeatherNewsDialog;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import unnamed.AdHelper;
import com.google.android.gms.ads.AdListener;
import unnamed.AddressRepository;
import unnamed.FeatureFlags;
import unnamed.LocaleHelper;
import unnamed.ErrorLogger;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.WeatherManager;

public class GetDataService extends JobIntentService implements DialogInterface.OnDismissListener {
    private WeatherManager weatherClient;
    /**
     * Built with the constructing thread's looper, so posted runnables run there rather than on
     * the job's worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Set in onCreate and cleared in onDismiss and onDestroy. showWeather checks it to skip work
     * after dismissal.
     */
    private Context context;
    private Address currentAddress;
    private WeatherEntity weatherEntity;
    private WeatherNewsDialog newsDialog;
    private AdView adView;
    /**
     * Holds onHandleWork in its loop. It is set while a dialog or fetch is pending and cleared by
     * onDismiss or when the repository is missing.
     */
    private volatile boolean running = false;

    public static void enqueue(Context context, Intent intent) {
        // Job id 12 must stay the same for this class across enqueues.
        enqueueWork(context, GetDataService.class, 12, intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // on device rotated
        if (newConfig != null
                && context != null
                && context.getResources() != null
                && context.getResources().getConfiguration() != null
                && newConfig.orientation != context.getResources().getConfiguration().orientation) {
            // Clearing newsDialog first makes showWeather build a new dialog for the new
            // orientation instead of rebinding the old one.
            if (newsDialog != null) {
                newsDialog.dismissQuietly();
                newsDialog = null;
                showWeather(weatherEntity);
            }
        }

        LocaleHelper.wrap(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // first: set context
        context = this;
    }

    @Override
    public void onHandleWork(Intent intent) {
        // second: init weather client
        weatherClient = new WeatherManager();
        weatherClient.init(context, "com.example.weather.realtime.forecast");
        // Without a repository, fetched results could not be read back by id, so the job ends
        // here.
        if (weatherClient.getRepository() == null) {
            // stop service if can't process weather
            running = false;
            return;
        }
        // third: check current address is available
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        // With no saved address there is nothing to show, so the service stops without a dialog.
        if (addresses == null || addresses.isEmpty()) {
            stopSelf();
            return;
        }

        try {
            // chose first address
            currentAddress = addresses.get(0);
            weatherEntity = currentAddress.getWeatherEntity();
            // fourth: show the weather news dialog with the cached weather
            if (weatherEntity != null) {
                running = true;
                showWeather(weatherEntity);
            }
            // fifth: update weather if the weatherEntity is stale
            if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 900000L) {
                // Fires when nothing is cached or the cache is older than 900000 ms (15 minutes).
                // E.g. 20 minutes old gives 1,200,000 and refetches, while 10 minutes old keeps
                // the cached view.
                running = true;
                // Request update weather if cached weather is missing or stale
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Built inside the posted runnable, so the fetch starts on the handler's
                        // thread.
                        WeatherFetcher weatherFetcher = new WeatherFetcher(context, new WeatherCallback() {
                            @Override
                            public void onWeatherLoaded(String sampleId, long addressId) {
                                // ignore the result if the service was dismissed
                                if (!running) {
                                    return;
                                }
                                // update weather if needed
                                currentAddress = weatherClient.getRepository().getAddressById(addressId);
                                // The repository copy holds the fetched weather. It replaces the
                                // cached entity, so a later rotation redraws the fresh data.
                                weatherEntity = currentAddress.getWeatherEntity();
                                showWeather(weatherEntity);
                            }

                            @Override
                            public void onWeatherError(String sampleId, long addressId) {
                                // With cached weather on screen, a failed refresh leaves the
                                // dialog as it is. With nothing cached there is no dialog, so
                                // onDismiss ends the wait and stops the service.
                                if (weatherEntity == null) {
                                    // close dialog
                                    onDismiss(null);
                                }
                            }
                        });
                        weatherFetcher.fetchWeather(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId());
                    }
                });
            }
            // sixth: load and show ad
            handler.post(new Runnable() {
                public void run() {
                    // Queued behind the cached showWeather post, so with cached weather the dialog
                    // exists before the ad loads. Without a cache, onAdLoaded may find no dialog
                    // yet.
                    loadAd();
                }
            });

            // hold current action
            while (running) {
            }
        } catch (Exception e) {
            // Failures thrown on this worker thread are logged and stop the service. Errors inside
            // posted runnables do not reach this catch.
            ErrorLogger.logError(e);
            stopSelf();
        }
    }

    private void showWeather(final WeatherEntity weatherEntity) {
        if (context != null) {
            // run on UI Thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDismiss may clear context between posting and
                    // running.
                    if (context == null) {
                        return;
                    }
                    // Keeps the job waiting while a dialog is shown, including one rebuilt after
                    // rotation.
                    running = true;
                    if (newsDialog == null) {
                        newsDialog = new WeatherNewsDialog();
                        // This service is passed as the dismiss listener, so closing the dialog
                        // reaches onDismiss.
                        newsDialog.showDialog(context, currentAddress,
                                weatherEntity, GetDataService.this);
                    } else {
                        newsDialog.bindWeather(weatherEntity);
                    }
                }
            });
        }
    }

    private void loadAd() {
        // Ads load only when FeatureFlags.TEST is set; otherwise adView stays null.
        if (FeatureFlags.TEST) {
            adView = AdHelper.createDefaultBannerAd(context,
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (adView != null) {
                                adView.setVisibility(View.VISIBLE);
                                // attach ad view to weather news
                                if (newsDialog != null) {
                                    newsDialog.attachAdView(adView);
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // remove padding bottom
                            if (newsDialog != null) {
                                // A failed ad removes the space kept for it at the bottom of the
                                // dialog.
                                newsDialog.adjustBackgroundHeight(0);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (newsDialog != null) {
            newsDialog.unbindViews();
            newsDialog = null;
        }
        // Clearing running lets onHandleWork return, and the loaded-weather callback then ignores
        // late results.
        running = false;
        context = null;
        weatherEntity = null;
        ErrorLogger.log("");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear context
        context = null;
        // stop weather client
        if (weatherClient != null) {
            // Releases the client created in onHandleWork. It is null if the job never reached
            // that point.
            weatherClient.release(this);
        }
        ErrorLogger.log("Destroy service weather news");
    }
}
