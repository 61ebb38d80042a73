/*
 * Drives the main screen around connectivity and location. attachView sets radar layout sizes,
 * checks the network, schedules notifications and registers three broadcast receivers plus the
 * EventBus, and detachView undoes each registration. Location requests go through requestLocation
 * and checkLocationSettings into fetchCurrentLocation (LocationFetcher) or geocodeLocation
 * (IpLocationFetcher), with network, GPS and location-mode dialogs shown when something is
 * missing. fromAddressId is set when the launching intent carries ADDRESS_ID; it suppresses those
 * dialogs until setLoadingState clears it on a later main-loop pass. settingsWaitTask, started by
 * scheduleWaitTask, polls ServiceState every 100 ms and finishes the view once it reports
 * finished.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentevel.app.services.LocationService;
import com.zentevel.app.services.RegisterLockScreenService;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.setting.SettingsActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Alert;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.zentevel.app.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

@SuppressWarnings("FieldCanBeLocal")
public class MainPresenter extends BasePresenter<WeatherView> {
    /**
     * Both dialogs are created on first need and reused; permissionDialog holds the network dialog
     * from createNetworkDialog.
     */
    private MaterialDialog gpsDialog;
    private MaterialDialog permissionDialog;
    private boolean fromAddressId = false;

    //handler that polls settingsWaitTask
    private Handler handler;
    private Runnable settingsWaitTask;

    private StateHelper stateHelper;
    private LocationFetcher locationFinder;
    private WeatherRepository addressStore;

    /**
     * Only ever set to true, so once a permission or GPS prompt has been raised, requestLocation
     * stops calling onLocationAvailable.
     */
    private boolean locationRequested;

    public MainPresenter(Context context, Intent intent) {
        super(context);
        // Reposts itself every 100 ms until ServiceState reports finished. It then resets that
        // flag and nulls itself and the handler, so the wait completes once.
        settingsWaitTask = new Runnable() {
            public void run() {
                if(handler == null){
                    handler = new Handler();
                }
                if (ServiceState.isFinished()) {
                    ServiceState.setFinished(false);
                    handler.removeCallbacks(settingsWaitTask);
                    settingsWaitTask = null;
                    handler = null;
                    if (getView() != null) {
                        getView().finish();
                    }
                } else {
                    handler.postDelayed(this, 100);
                }

            }
        };
        stateHelper = new StateHelper();
        addressStore = WeatherManager.getInstance().getRepository();

        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("ADDRESS_ID")) {
                fromAddressId = true;
            }

            // When both extras are present, OPEN_APP_SETTINGS wins and the alert dialog is not
            // shown.
            if (intent.hasExtra("OPEN_APP_SETTINGS")) {
                openAppSettings();
            } else if (intent.hasExtra("ALERT")) {
                Alert alert = intent.getParcelableExtra("ALERT");
                DialogFactory.showAlertDialog(this.context, alert);
            }
        }
    }

    private void openAppSettings() {
        Intent settings = new Intent(context, SettingsActivity.class);
        // SINGLE_TOP reuses a SettingsActivity already at the top of the stack instead of stacking
        // another instance.
        settings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        settings.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
        context.startActivity(settings);
    }

    @Override
    public void attachView(WeatherView view) {
        super.attachView(view);
        setupLayoutSizes();
        refreshLocation();
        CountryStore.init(context);

        if (getSettings().isDailyNotification()) {
            NotificationController.scheduleDailyNotification(context);
        }

        // The ongoing notification bar is shown here only below API 26.
        if (getSettings().isOnGoingNotification() && Build.VERSION.SDK_INT < 26) {
            NotificationController.showNotificationBar(context);
        }
        // Each receiver and the EventBus registration must be matched by detachView; unregistering
        // a receiver that was never registered throws.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        context.registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        context.unregisterReceiver(connectivityReceiver);
        context.unregisterReceiver(timeTickReceiver);
        context.unregisterReceiver(providersReceiver);
        stateHelper.clear();
        EventBus.getDefault().unregister(this);
        super.detachView();
    }
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores stale deliveries after the context is gone and any intent other than a
            // connectivity change.
            if (MainPresenter.this.context == null || intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            if (AppUtils.isNetworkAvailable(MainPresenter.this.context)) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                boolean locationEnabled = getSettings().isUsingGps();
                Address addressStoreCurrentAddress = addressStore.getCurrentAddress();

                // With GPS use on and no current address (or one with an empty name), an
                // address-list change is posted for an existing address and a geocode is started.
                // Otherwise loading is only switched on. The view reloads weather in both cases.
                if ((addressStoreCurrentAddress == null || TextUtils.isEmpty(addressStoreCurrentAddress.getAddressName())) && locationEnabled) {
                    if (addressStoreCurrentAddress != null) {
                        DataChangeEvent dataChangeEvent = new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED);
                        dataChangeEvent.addressId = addressStoreCurrentAddress.getId();
                        EventBus.getDefault().post(dataChangeEvent);
                    }
                    geocodeLocation();
                } else {
                    setLoadingState(true);
                }
                if (getView() != null) {
                    getView().reloadWeather();
                }
            } else {
                // When offline, only a toast is shown; nothing is fetched.
                Toast.makeText(MainPresenter.this.context, ResourceUtils.getLocalizedString(MainPresenter.this.context,R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }

    };
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute and is re-sent as a TIME_CLOCK ChangeEvent
            // for subscribers.
            EventBus.getDefault().post(new ChangeEvent(ChangeType.TIME_CLOCK));
        }
    };
    private BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WeatherFormatter.isGpsEnabled(MainPresenter.this.context)) {
                if (gpsDialog != null && gpsDialog.isShowing()) {
                    gpsDialog.dismiss();
                }
            }
            // Any provider change triggers a new location fetch while GPS use is on in settings,
            // whether or not the GPS dialog was open.
            if (getSettings().isUsingGps())
                fetchCurrentLocation();
        }
    };

    private void setupLayoutSizes() {
        // The status bar height is passed through AppUtils.pxToDp, truncated to int, and increased
        // by 35.
        RadarLayerHelper.mapHeight = (int) AppUtils.pxToDp(context, (float) DisplayUtils.getStatusBarHeight(context)) + 35;
        RadarLayerHelper.panelHeight = 220;
    }

    private void refreshLocation() {
        // Offline: the network dialog is shown and feedbackShown is set. Online: a geocode runs
        // only when no current address is stored.
        setLoadingState(false);
        if (!AppUtils.isNetworkAvailable(context)) {
            showLocationDialog();
            MainActivity.feedbackShown = true;
        } else {
            if (addressStore.getCurrentAddress() == null) {
                geocodeLocation();
            }
        }
    }

    public void showLocationDialog() {
        if (permissionDialog == null) {
            permissionDialog = DialogFactory.createNetworkDialog(context, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    getView().openNetworkSettings();
                }
            }, null);
        }
        // The dialog is not shown for ADDRESS_ID launches, and it is not shown twice.
        if (!fromAddressId && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void dismissLocationDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Without GPS use in settings or without permission, a permission request is made. Otherwise,
     * with GPS on, location settings are checked; with it off, the GPS dialog is shown.
     * LocationService starts only in that second branch.
     */
    public void requestLocation() {
        if (!getSettings().isUsingGps() || !LocationUtils.hasLocationPermission(context)) {
            locationRequested = true;
            LocationUtils.requestLocationPermission(context);
        } else {
            if (WeatherFormatter.isGpsEnabled(context)) {
                checkLocationSettings();
            } else {
                locationRequested = true;
                showGpsDialog();
            }
            context.startService(new Intent(context, LocationService.class));
        }
        // The lock screen service follows its setting on every call, whichever branch ran.
        updateLockScreenService();

        if (!locationRequested) {
            WeatherFormatter.onLocationAvailable(context);
        }
    }

    private void updateLockScreenService() {
        if (getSettings().isLockScreenEnable()) {
            startLockScreenService();
        } else {
            stopLockScreenService();
        }
    }

    private void startLockScreenService() {
        context.startService(new Intent(context, RegisterLockScreenService.class));
        //If the lock screen is still not registered, register it again
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LockScreenManager.getInstance().isRegistered(context)) {
                    LockScreenManager.getInstance().register(context);
                }
            }
        }, 500);
    }

    private void stopLockScreenService() {
        context.stopService(new Intent(context, RegisterLockScreenService.class));
    }


    /**
     * For ADDRESS_ID launches, the location is fetched straight away. Otherwise the mode dialog
     * appears when isLocationEnabled is false but isGpsEnabled is true.
     */
    private void checkLocationSettings() {
        if (!fromAddressId) {
            if (!isLocationEnabled() && WeatherFormatter.isGpsEnabled(context)) {
                showEnableLocationDialog();
            } else {
                fetchCurrentLocation();
            }
        } else {
            fetchCurrentLocation();
        }
    }

    private void showEnableLocationDialog() {
        // The first callback opens location settings; the second fetches the location anyway.
        DialogFactory.showLocationModeDialog(context, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                getView().openLocationSettings();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                fetchCurrentLocation();
            }
        });
    }

    private boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);

            } catch (android.provider.Settings.SettingNotFoundException e) {
                ErrorLogger.logException(e);
            }

            // Only high-accuracy mode counts. A missing setting leaves 0, which equals
            // LOCATION_MODE_OFF, so the result is false.
            return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF && locationMode == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

        } else {
            locationProviders = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before API 19, any non-empty allowed-providers string counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void showGpsDialog() {
        try {
            if (gpsDialog == null) {
                gpsDialog = DialogFactory.createGpsDialog(context, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // The first button retries the fetch; the second opens location settings.
                        fetchCurrentLocation();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        getView().openLocationSettings();
                    }
                });
            }
            if (context != null && !fromAddressId) {
                //Check this again before showing just in case
                if (!gpsDialog.isShowing() && getSettings().isUsingGps() && !WeatherFormatter.isGpsEnabled(context)) {
                    gpsDialog.show();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }


    /**
     * Does nothing without a view. The reset of fromAddressId is posted to the current thread's
     * looper, so it runs after the current work finishes.
     */
    private void setLoadingState(boolean show) {
        if (getView() != null) {
            getView().showLoading(show);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fromAddressId = false;
                }
            });
        }
    }

    /**
     * Online: the network dialog is dismissed, and with GPS use on, weather is reloaded, location
     * settings are checked, or a geocode runs. With GPS use off, nothing more happens. Offline:
     * the network dialog is shown.
     */
    public void onResumeCheck() {
        if (AppUtils.isNetworkAvailable(context)) {
            dismissLocationDialog();
            if (getSettings().isUsingGps()) {
                if (LocationUtils.hasLocationPermission(context) && !WeatherFormatter.isGpsEnabled(context)) {
                    showGpsDialog();
                }
                //A current address is already known
                if (addressStore.getCurrentAddress() != null) {
                    getView().reloadWeather();
                    //GPS is on and the location permission is granted
                } else if (WeatherFormatter.isGpsEnabled(context) && LocationUtils.hasLocationPermission(context)) {
                    checkLocationSettings();
                } else {
                    geocodeLocation();
                }
            }
        } else {
            showLocationDialog();
        }
    }

    public void onPermissionDenied() {
        if (WeatherFormatter.isGpsEnabled(context)) {
            getView().showMessage(context.getString(R.string.location_permissions_denied));
            checkLocationSettings();
        } else {
            geocodeLocation();
        }
    }

    public void reloadLocation() {
        refreshLocation();
    }

    /**
     * Only the first result is read; an empty array counts as denied and falls back to geocoding.
     */
    public void onPermissionResult(int[] results) {
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            if (WeatherFormatter.isGpsEnabled(context)) {
                checkLocationSettings();
            } else {
                showGpsDialog();
            }
        } else {
            geocodeLocation();
        }
    }

    private void fetchCurrentLocation() {
        // Runs when either GPS use is on or the network is up.
        if (getSettings().isUsingGps() || AppUtils.isNetworkAvailable(context)) {
            // One LocationFetcher and its callback are kept and reused for every later
            // startLocating call.
            if (locationFinder == null) {
                locationFinder = new LocationFetcher(context, new LocationCallback() {
                    @Override
                    public void onAddressFound(long id) {
                        setLoadingState(false);
                        if (getView() != null) {
                            getView().hideProgress();
                            WeatherManager.getInstance().updateCountry(context);
                        }
                    }

                    @Override
                    public void onLocationError(Exception exception) {
                        MainActivity.feedbackShown = true;
                    }
                });
            }
            locationFinder.startLocating(context);
        }
    }

    private void geocodeLocation() {
        // Does nothing unless GPS use is on. Each call builds a new fetcher, and an error sets
        // feedbackShown only when no active addresses exist.
        if (getSettings().isUsingGps()) {
            new IpLocationFetcher(context, new AddressCallback() {
                @Override
                public void onSuccess(String address, long addressId) {
                    setLoadingState(false);
                    if (getView() != null) {
                        getView().hideProgress();
                    }
                }

                @Override
                public void onError(String error) {
                    ErrorLogger.logError(error);
                    if (WeatherFormatter.isEmpty(WeatherManager.getInstance().getRepository().getActiveAddresses())) {
                        MainActivity.feedbackShown = true;
                    }
                }
            }).loadLocation();
        }
    }

    /**
     * The first poll runs 100 ms after this call; settingsWaitTask then keeps rescheduling itself.
     */
    public void scheduleWaitTask() {
        if(handler == null){
            handler = new Handler();
        }
        handler.postDelayed(settingsWaitTask, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent e) {

        // Only USING_GPS_ENABLE triggers a fetch, and only while a view is attached.
        if (getView() != null && e.type == ChangeType.USING_GPS_ENABLE) {
            fetchCurrentLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType e) {

        if (getView() != null) {
            switch (e) {
                case OPEN_NAV_MENU:
                    openAppSettings();
                    break;
            }
        }
    }

}
