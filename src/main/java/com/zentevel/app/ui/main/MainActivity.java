/*
 * Hosts the weather home screen behind a splash overlay, and coordinates that splash with a
 * full-screen interstitial ad and the start of the location flow run by MainPresenter. initView
 * does the following in order: it binds the views, attaches HomeFragment, builds the splash
 * interstitial, schedules banner and refreshing ads two seconds later, and starts a countdown. The
 * countdown either shows the interstitial or calls startLocationFlow. The flags pendingLoad and
 * pendingExit record why the shared interstitial was shown, so its listener can resume the splash
 * path or the exit path when the ad closes or opens. The presenter reports back through the
 * WeatherView methods, and settings and permission results are routed to it by request code.
 */
package com.zentevel.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.zentevel.app.R;
import com.zentevel.app.services.LocationService;
import com.zentevel.app.ui.base.BaseActivity;
import com.zentevel.app.ui.weatherinfo.dailydetail.DailyDetailFragment;
import com.zentevel.app.ui.weatherinfo.home.HomeFragment;
import com.zentevel.app.ui.weatherinfo.homedetail.HomeDetailFragment;
import com.zentevel.app.ui.widget_guide.AppWidgetSettingActivity;
import com.wang.avi.AVLoadingIndicatorView;

import com.google.android.gms.ads.AdListener;
import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.DialogFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import androidx.fragment.app.Fragment;
import unnamed.FragmentUtils;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.MainPresenter;
import unnamed.AppUtils;
import unnamed.PrefsHelper;
import unnamed.ServiceState;
import unnamed.WeatherNewsUtils;
import unnamed.WeatherView;

public class MainActivity extends BaseActivity implements WeatherView {

    /**
     * The four views are set by ButterKnife.bind in initView and set back to null by the binding's
     * unbind, so later callbacks check them for null before use.
     */
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIcon;
    @BindView(R.id.rl_banner_bottom)
    RelativeLayout rlBannerBottom;
    @BindView(R.id.pro_progress_loading)
    FrameLayout mProgressLoading;

    /* Ad */
    private volatile boolean exitAdShown = false;
    /**
     * Splash interstitial, also reused on back and on exit. It is null when TEST is off, when
     * there was no network, or after a load failure, and the splash timer treats null as nothing
     * to wait for.
     */
    private InterstitialAd interstitialAd;
    /**
     * Banner handed to the exit dialog. Its listener hides it on load failure and shows it once
     * loaded.
     */
    private AdView adView;
    private HomeFragment homeFragment;

    /**
     * Created only by startLocationFlow, so it stays null through the splash. Until then, back
     * presses with an empty back stack, settings results and permission results are ignored.
     */
    private MainPresenter locationFlow;

    /* SplashScreen-related */
    private CountDownTimer splashTimer;
    /**
     * Delays loadAds by two seconds. onDestroy clears its pending callbacks, so loadAds cannot run
     * after the activity is gone.
     */
    private final Handler adHandler = new Handler();
    /** Set when the interstitial is shown on exit; the exit dialog follows once it opens. */
    private volatile boolean pendingExit = false;
    /** Set when the interstitial is shown from the splash; the location flow starts once it closes. */
    private volatile boolean pendingLoad = false;
    /** True while the activity is not in front; no splash interstitial is shown then. */
    private volatile boolean paused = false;

    /**
     * Static, so it is shared across instances and outlives the activity. Once true, back skips
     * the feedback prompt and goes straight to the exit handling.
     */
    public static boolean feedbackShown = false;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        // Fullscreen mode full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is added before super.onCreate so the splash appears without a
        // status bar. It is cleared again wherever the splash overlay is hidden.
        super.onCreate(savedInstanceState);
        // No weather news flag stored yet
        if (PrefsHelper.getString(this, "com.utilityFLAG_SHOW_WEATHER_NEWS", "").isEmpty()) {
            WeatherNewsUtils.markWeatherNewsShown(this);
        }
    }

    @Override
    public int getLayoutId () {
        // The activity's own layout is the splash layout. initView places HomeFragment into its
        // fl_base_content container.
        return R.layout.fragment_splash;
    }

    @Override
    public void initView () {
        // Must run first, because every view field used below, including loadingIcon and
        // mProgressLoading in startSplashTimer, is null before binding.
        ButterKnife.bind(this);

        loadingIcon.show();
        // The launch intent is handed to HomeFragment here and later to MainPresenter.
        homeFragment = HomeFragment.newInstance(getIntent());

        FragmentUtils.attachFragment(homeFragment, false, getSupportFragmentManager(), R.id.fl_base_content);

        // Runs before the timer starts, so if widget settings open, paused is already true and the
        // splash will not show the interstitial over them.
        openWidgetSettingsIfRequested();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds interstitialAd before the timer's first tick. If it stays null, that
                // first tick proceeds straight to the location flow.
                loadInterstitialAd();
            }
        }).run();

        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Banner and refreshing ads are requested two seconds after setup, after the
                // splash interstitial has already been requested.
                loadAds();
            }
        }, 2000);

        startSplashTimer();
    }

    private void openWidgetSettingsIfRequested() {
        ErrorLogger.log("");
        if (getIntent().hasExtra("OPEN_WIDGET_SETTINGS")) {
            ErrorLogger.log("hasExtra OPEN_WIDGET_SETTINGS");
            // Set at once rather than waiting for onPause, so a timer tick in between cannot show
            // the interstitial. onResume clears it again.
            paused = true;
            startActivity(new Intent(getContext(), AppWidgetSettingActivity.class));
        }
    }

    private void startLocationFlow() {
        // Each call builds a new presenter. This is reached from proceedAfterAd or, after a splash
        // ad, from onAdClosed, and onDestroy detaches only the latest presenter.
        locationFlow = new MainPresenter(this, getIntent());
        locationFlow.attachView(this);
        locationFlow.requestLocation();
    }

    /** Called when the splash timer ends or an interstitial is ready.
     *  Shows the interstitial if it can be displayed, otherwise starts the location flow. */
    private void proceedAfterAd() {
        // While paused, the loaded ad is skipped and the location flow starts without it.
        if (!paused && interstitialAd != null && interstitialAd.isLoaded()) {
            // pendingLoad defers startLocationFlow until the ad's onAdClosed, and the progress
            // overlay stays up in the meantime.
            pendingLoad = true;
            interstitialAd.show();
        } else {
            startLocationFlow();
            if (mProgressLoading != null) mProgressLoading.setVisibility(View.GONE);
        }
        // The splash overlay is hidden on both branches, and the fullscreen flag is dropped along
        // with it.
        if(frSplash != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            frSplash.setVisibility(View.GONE);
        }
    }

    /** Waits 6 s (3 s with the DEBUG flag). Re-checks the interstitial every tick. */
    private void startSplashTimer() {
        mProgressLoading.setVisibility(View.VISIBLE);
        long loadingMs = 3000;
        long totalMs = (FeatureFlags.DEBUG ? 0 : loadingMs) + 3000;
        final long finalTotalMs = totalMs;
        splashTimer = new CountDownTimer(totalMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A null interstitial means there is nothing to wait for, so the first tick, about
                // 100 ms in, proceeds. A loaded ad is taken only while paused is false. While
                // paused, the timer runs on until onFinish.
                boolean readyToProceed = interstitialAd == null || (interstitialAd.isLoaded() && !paused);
                if (readyToProceed) {
                    // Cancelling stops further ticks and onFinish, so proceedAfterAd runs only
                    // once on this path.
                    splashTimer.cancel();
                    proceedAfterAd();
                } else if (finalTotalMs - millisUntilFinished >= 3000) {
                    // 3 s passed without a displayable ad: hide the splash overlay
                    if(frSplash != null) {
                        // Example with totalMs 6000: a tick with millisUntilFinished 2900 gives an
                        // elapsed time of 3100, so the overlay is hidden while the timer keeps
                        // waiting for the ad until 6000 ms.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        frSplash.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs when the full time passes without readiness. proceedAfterAd then shows the
                // ad only if it has loaded and the activity is in front; otherwise it starts the
                // location flow.
                proceedAfterAd();
            }
        };
        splashTimer.start();
    }

    private void loadInterstitialAd() {
        // With FeatureFlags.TEST false, no ad is built and interstitialAd stays null.
        if (!FeatureFlags.TEST) return;
        if(AppUtils.isNetworkAvailable(getContext())) {
            interstitialAd = AdHelper.createInterstitialAdForUnit(getContext(), getString(R.string.interstital_splash), new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Clearing the field lets the next splash tick proceed at once instead of
                    // waiting out the timer. exitWithAd and showInterstitialOnBack also see null
                    // and skip the ad.
                    interstitialAd = null;
                    ErrorLogger.log("mInterstitialOpenApp - onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Resume the exit flow that showed the ad
                    if (pendingExit) {
                        // The exit dialog is opened as the ad opens, so it is already there when
                        // the ad is closed.
                        pendingExit = false;
                        showExitDialog();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Only the splash path sets pendingLoad, so closing an ad shown on back or
                    // exit does not start the location flow.
                    if (pendingLoad) {
                        pendingLoad = false;
                        if (mProgressLoading != null) mProgressLoading.setVisibility(View.GONE);
                        startLocationFlow();
                    }
                }
            });
        }
    }

    private void loadAds() {
        // Without TEST or a network, no ad is loaded, and HomeFragment's gift is hidden because no
        // refreshing ad will exist.
        if(FeatureFlags.TEST && AppUtils.isNetworkAvailable(getContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadBottomBanner();
                }
            }).run();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadAdView();
                }
            }).run();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRefreshingAd();
                }
            }).run();
        } else {
            // no ads so no gift
            homeFragment.setGiftVisibility(false);
        }

    }

    private void loadBottomBanner() {
        if (!FeatureFlags.TEST) return;
        // Stored in the static AdHolder.bannerAd so onResume can re-attach the same banner to
        // rlBannerBottom.
        AdHolder.bannerAd = AdHelper.createSmartBannerAd(getApplicationContext(), new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (AdHolder.bannerAd != null) {
                    AdHolder.bannerAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (AdHolder.bannerAd != null) {
                    AdHolder.bannerAd.setVisibility(View.VISIBLE);
                }
            }
        });
        // Attached right after creation; its visibility then follows the load result through the
        // listener above.
        AdHelper.attachAdView(rlBannerBottom, AdHolder.bannerAd);
    }

    private void loadAdView() {
        if (!FeatureFlags.TEST) return;
        // Not attached to any container here; it is passed to the exit dialog in showExitDialog.
        adView = AdHelper.createBannerAd(getApplicationContext(), new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadRefreshingAd() {
        if (!FeatureFlags.TEST) return;
        // HomeFragment's gift icon is shown only while this AdHolder interstitial is loaded.
        AdHolder.interstitialAd = AdHelper.createInterstitialAd(getApplicationContext(), new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (homeFragment != null) {
                    homeFragment.setGiftVisibility(false);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (homeFragment != null) {
                    homeFragment.setGiftVisibility(true);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (homeFragment != null) {
                    homeFragment.setGiftVisibility(false);
                }
                // A new ad is built after each close, so another one can load for the next gift.
                loadRefreshingAd();
            }
        });
    }

    /**
     * Empty handler. Registering it makes the splash and progress overlays consume taps, so the
     * taps do not reach the views beneath.
     */
    @OnClick({R.id.fr_splash, R.id.pro_progress_loading})
    public void fakeClickProgress() {
    }

    @Override
    public void onResume () {
        super.onResume();
        // Clears the flag set by onPause, onStop or openWidgetSettingsIfRequested, so later splash
        // ticks may show the ad again.
        paused = false;
        // Re-attach the bottom banner
        if (FeatureFlags.TEST) {
            // Re-attaches the shared bannerAd each time the activity returns to the front.
            AdHelper.attachAdView(rlBannerBottom, AdHolder.bannerAd);
        }
    }
    @Override
    public void onPause () {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop () {
        paused = true;
        super.onStop();
    }

    @Override
    public void onDestroy () {
        // Cancels the pending loadAds, the splash timer and the presenter's view link, so none of
        // them calls into this activity after it is destroyed.
        adHandler.removeCallbacksAndMessages(null);
        if (splashTimer != null) splashTimer.cancel();
        if (locationFlow != null) locationFlow.detachView();
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    @Override
    public void openLocationSettings() {
        // Request code 116 is matched in onActivityResult, which notifies the presenter when the
        // user returns.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                116);
    }

    @Override
    public void openNetworkSettings() {
        // Request code 115 is matched in onActivityResult, which asks the presenter to re-check on
        // return.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),
                115);
    }

    @Override
    public void reloadPlaces(boolean delay) {
        // Only acts when HomeFragment is in the content container; any other fragment is left
        // alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_base_content);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).loadPlaces(delay);
        }
    }

    @Override
    public void refreshDetails() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_base_content);
        // HomeDetailFragment and DailyDetailFragment are refreshed; any other fragment, or none,
        // is left alone.
        if(fragment != null) {
            if(fragment instanceof HomeDetailFragment) {
                ((HomeDetailFragment) fragment).refreshData();
            } else if(fragment instanceof DailyDetailFragment){
                ((DailyDetailFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void reloadWeather() {
        // The place list reload is requested with a delay, then the visible detail fragment is
        // refreshed.
        reloadPlaces(true);
        refreshDetails();
    }

    /** The loading spinner of the progress overlay. */
    @Override
    public void showLoading(boolean show) {
        if (loadingIcon != null) {
            loadingIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Ignore back while a dialog is showing
        if (dialog != null && dialog.isShowing()) return;
        // With fragments on the back stack, back pops one. Popping the last one returns to the
        // home screen and shows the interstitial there.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showInterstitialOnBack();
            }
        } else if (locationFlow != null) {
            // Once the feedback prompt has been seen, back either leaves directly or, if the
            // exit-again setting is on, goes through exitWithAd.
            if (feedbackShown) {
                if (!getSettings().isShowExitAgainDialog()) {
                    super.onBackPressed();
                } else {
                    exitWithAd();
                }
                return;
            }
            // A true result hands off to the presenter's wait task instead of exiting; a false
            // result falls through to the same exit choice as above.
            boolean shouldSwitchToDefaultScreen = ServiceState.showFeedbackDialog(
                    this,
                    1,
                    "support@weatherapp.example",
                    getString(R.string.feedback_unleash_prompt_title)
                    );
            if (shouldSwitchToDefaultScreen) {
                locationFlow.scheduleWaitTask();
            } else {
                if (!getSettings().isShowExitAgainDialog()) {
                    super.onBackPressed();
                } else {
                    exitWithAd();
                }
            }
        }
    }

    private void showExitDialog() {
        DialogFactory.showExitDialog(getContext(), adView, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Finishing is delayed 150 ms after the dialog button is pressed.
                        finish();
                    }
                }, 150L);
            }
        });
    }

    private void exitWithAd() {
        // exitAdShown becomes true once the interstitial was shown on back, so the exit path then
        // opens the dialog directly.
        if (interstitialAd != null && interstitialAd.isLoaded() && !exitAdShown) {
            // pendingExit makes the ad's onAdOpened open the exit dialog.
            pendingExit = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    private void showInterstitialOnBack() {
        if (!FeatureFlags.TEST) return;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Neither pending flag is set here, so the ad's listener takes no action on open or
            // close. This flag only stops exitWithAd from showing the ad again.
            exitAdShown = true;
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before startLocationFlow are dropped.
        if (locationFlow == null) return;
        switch (requestCode) {
            case 116:
                // Back from the location settings
                locationFlow.onPermissionDenied();
                break;
            // Pairs with openNetworkSettings.
            case 115:
                locationFlow.onResumeCheck();
                break;
            case 110:
                // The extra is checked only when the result is RESULT_OK.
                if (resultCode == RESULT_OK && data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                    // The address list was changed
                    locationFlow.reloadLocation();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationFlow == null) return;
        // The grant results go to the presenter before LocationService is started. An exception
        // from either step is logged and swallowed.
        if (requestCode == 1004) {
            try {
                locationFlow.onPermissionResult(grantResults);
                startService(new Intent(this, LocationService.class));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public void refreshLocation() {
        if (locationFlow != null) {
            // Does nothing before the presenter exists.
            locationFlow.showLocationDialog();
        }
    }
}
