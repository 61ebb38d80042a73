/*
 * Backs a settings screen: it shows AppSettings and toggles the lock screen, automatic location,
 * the ongoing notification and background location. Most toggles write both the in-memory settings
 * and NotificationPrefs, some behind confirmation dialogs whose callbacks update the view later.
 * The language picker gets a country code by concatenating a SIM or network lookup with a stored
 * or fetched region code, taking the first non-empty value, with "US" as the default. Choosing a
 * language stores it and restarts through the splash screen. EventBus DATA_CHANGED events reload
 * the settings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zentevel.app.models.AppSettings;
import com.zentevel.app.services.RegisterLockScreenService;
import com.zentevel.app.ui.splash.SplashActivity;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.zentevel.app.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    /**
     * Set from outside through setPendingPermission. When true, turning background location off
     * skips the confirmation dialog and clears the flag.
     */
    private boolean pendingPermission;
    /**
     * Assigned by loadSettings and by DATA_CHANGED events.
     */
    private AppSettings settings;

    /**
     * Emits the stored IP-based region code unchanged when present. Otherwise it emits a server
     * response lowercased, storing that response when it is non-empty. It emits nothing when the
     * request throws or returns null, and an empty string when reading settings throws. The filter
     * in detectLanguage discards empty values.
     */
    private class RegionCodeSource implements ObservableOnSubscribe<String> {
        RegionCodeSource() {
        }

        public void subscribe(ObservableEmitter<String> emitter) {
            try {
                String storedCode = SettingsPresenter.this.getSettings().getCountryCodeByIp();
                if (TextUtils.isEmpty(storedCode)) {
                    try {
                        String response = new HttpFetcher().fetch(context.getString(R.string.weather_server_url) + "pep/gcc");
                        if (!(response == null || response.isEmpty())) {
                            SettingsPresenter.this.getSettings().setCountryCodeByIp(response);
                        }
                        if (response != null) {
                            emitter.onNext(response.toLowerCase());
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    // Completion is signalled even after a failed request, so the concatenated
                    // stream can still reach its "US" default.
                    emitter.onComplete();
                } else {
                    emitter.onNext(storedCode);
                    emitter.onComplete();
                }
            } catch (Exception e) {
                emitter.onNext("");
                emitter.onComplete();
            }
        }
    }

    public void setPendingPermission(boolean pendingPermission) {
        this.pendingPermission = pendingPermission;
    }

    public SettingsPresenter(Context context) {
        super(context);
        // The registration lasts until detachView; in between, onMessageEventSettings receives
        // ChangeEvent posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void attachView(SettingsView view) {
        super.attachView(view);
        if (getView() != null) {
            // The title is the app name with a fixed " 1.2" suffix appended.
            getView().setTitle(ResourceUtils.getString(this.context, R.string.app_name) + " 1.2");
        }
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Needs an attached view, and reads the settings fresh from NotificationPrefs each time.
     */
    public void loadSettings() {
        this.settings = NotificationPrefs.getAppSettings(this.context);
        getView().showSettings(this.settings);
    }

    /**
     * Acts only when the switch state differs from the stored flag. Turning off asks for
     * confirmation: confirming clears the flag in both stores and stops the lock screen service,
     * and cancelling turns the switch back on. Turning on needs overlay permission; without it the
     * permission request opens and nothing is stored, and restoreLockScreen can finish enabling
     * later.
     */
    public void toggleLockScreen(boolean isChecked) {
        final boolean isLockScreenEnabled = getSettings().isLockScreenEnable();
        if (isLockScreenEnabled != isChecked) {
            if (isLockScreenEnabled) {
                DialogFactory.showDisableLockScreenDialog(this.context, new MaterialDialog.SingleButtonCallback() {
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        SettingsPresenter.this.getSettings().setLockScreenEnable(false);
                        NotificationPrefs.saveLockScreenEnabled(SettingsPresenter.this.context, false);
                        SettingsPresenter.this.context.stopService(new Intent(SettingsPresenter.this.context, RegisterLockScreenService.class));
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        SettingsPresenter.this.getView().setSwitchChecked(true);
                    }
                });
            } else if (LockScreenManager.getInstance().hasOverlayPermission(this.context)) {
                enableLockScreen(isChecked);
            } else {
                LockScreenManager.getInstance().requestOverlayPermission(this.context);
            }
        }
    }

    /**
     * Stores the flag in both places; only the true case shows a toast and starts the service.
     */
    private void enableLockScreen(boolean isChecked) {
        getSettings().setLockScreenEnable(isChecked);
        NotificationPrefs.saveLockScreenEnabled(this.context, isChecked);
        if (isChecked) {
            Toast.makeText(this.context, R.string.settings_lock_on, Toast.LENGTH_LONG).show();
            startLockScreenService();
        }
    }

    /**
     * Starts the service, then after 500 ms on the calling thread's looper prepares the lock
     * screen if LockScreenManager reports it is not ready yet.
     */
    private void startLockScreenService() {
        context.startService(new Intent(context, RegisterLockScreenService.class));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!LockScreenManager.getInstance().isLockScreenReady(SettingsPresenter.this.context)) {
                    LockScreenManager.getInstance().prepareLockScreen(SettingsPresenter.this.context);
                }
            }
        }, 500);
    }

    /**
     * Turning automatic location off is refused, with a dialog, when the only active address is
     * the current-location one. Dismissing that dialog shows the location hint, and nothing is
     * saved. Otherwise the repository changes only when the new state differs from the stored
     * flag. Then the flag is saved, a USING_GPS_ENABLE event is posted and the settings changes
     * are applied.
     */
    public void toggleAutoLocation(boolean isChecked) {
        if (!isChecked) {
            List<Address> addressList = WeatherManager.getInstance().getRepository().getActiveAddresses();
            if (addressList != null && addressList.size() == 1) {
                Address address = addressList.get(0);
                if (address != null && address.getIsCurrentAddress()) {
                    DialogFactory.showLastLocationDialog(this.context, new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            if (SettingsPresenter.this.getView() != null) {
                                SettingsPresenter.this.getView().showLocationHint(true);
                            }
                        }
                    });
                    return;
                }
            }
        }
        if (isChecked && !getSettings().isSettingCurrentLocation()) {
            // Enabling activates the current address and creates an empty one if none exists, then
            // refreshes the notification.
            WeatherManager.getInstance().getRepository().activateCurrentAddress();
            if (WeatherManager.getInstance().getRepository().getCurrentAddress() == null) {
                WeatherManager.getInstance().getRepository().createEmptyCurrentAddress();
            }
            notifyLocationChange();
        } else if (!isChecked && getSettings().isSettingCurrentLocation()) {
            // When disabling, the notification refresh runs while the current address is still
            // active, before deactivation.
            notifyLocationChange();
            WeatherManager.getInstance().getRepository().deactivateCurrentAddress();
        }
        getSettings().setSettingCurrentLocation(isChecked);
        NotificationPrefs.saveCurrentLocationEnabled(this.context, isChecked);
        EventBus.getDefault().post(new ChangeEvent(ChangeType.USING_GPS_ENABLE));
        WeatherFormatter.applySettingsChanges(this.context);
    }

    /**
     * Re-shows the ongoing notification only when the first stored address is the current-location
     * one and ongoing notifications are on. A null or empty list does nothing.
     */
    private void notifyLocationChange() {
        List<Address> addressList = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addressList) && addressList.get(0) != null && addressList.get(0).getIsCurrentAddress() && AddressRepository.getInstance().getPreferences().isOnGoingNotification()) {
            NotificationController.showNotification(this.context);
        }
    }

    /**
     * Saves the choice to both prefs and settings, then shows or cancels the notification to
     * match.
     */
    public void toggleNotifications(boolean isChecked) {
        NotificationPrefs.saveNotificationEnabled(this.context, isChecked);
        getSettings().setOnGoingNotification(isChecked);
        if (isChecked) {
            NotificationController.showNotification(this.context);
        } else {
            NotificationController.cancelNotification(this.context);
        }
    }

    /**
     * Turning on while off enables the feature in both stores and shows an explanatory dialog.
     * Turning off while on does one of two things. If a permission request is pending, it switches
     * off silently. Otherwise it shows a confirmation dialog, and dismissing that dialog re-syncs
     * the switch with the stored state. A call that matches the current state does nothing.
     */
    public void setBackgroundLocation(boolean isChecked) {
        if (isChecked && !WeatherNewsUtils.isWeatherNewsEnabled(this.context)) {
            WeatherNewsUtils.setWeatherNewsEnabled(this.context, true);
            NotificationPrefs.saveBackgroundLocationEnabled(this.context, true);
            DialogFactory.showBackgroundLocationDialog(this.context, false);
        } else if (!isChecked && WeatherNewsUtils.isWeatherNewsEnabled(this.context)) {
            if (this.pendingPermission) {
                WeatherNewsUtils.setWeatherNewsEnabled(this.context, false);
                NotificationPrefs.saveBackgroundLocationEnabled(this.context, false);
                this.pendingPermission = false;
                return;
            }
            DialogFactory.showDisableBackgroundLocationDialog(this.context, new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (SettingsPresenter.this.getView() != null) {
                        SettingsPresenter.this.getView().setLocationStatus(WeatherNewsUtils.isWeatherNewsEnabled(SettingsPresenter.this.context), true);
                    }
                }
            });
        }
    }

    /**
     * Finishes an enable attempt: it enables the lock screen if overlay permission is now held,
     * and otherwise unchecks the switch.
     */
    public void restoreLockScreen() {
        if (LockScreenManager.getInstance().hasOverlayPermission(this.context)) {
            enableLockScreen(true);
        } else {
            getView().setSwitchChecked(false);
        }
    }

    /**
     * Runs after a one-second delay, and is skipped if the view has gone. If location permission
     * is held, the location switch is shown checked and enabled. Otherwise the feature is turned
     * off and the switch is shown unchecked and disabled.
     */
    public void verifyLocationPermission() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (SettingsPresenter.this.getView() != null && SettingsPresenter.this.context != null) {
                    if (LocationUtils.hasLocationPermission(SettingsPresenter.this.context)) {
                        SettingsPresenter.this.getView().setLocationStatus(true, true);
                    } else {
                        WeatherNewsUtils.setWeatherNewsEnabled(SettingsPresenter.this.context, false);
                        SettingsPresenter.this.getView().setLocationStatus(false, false);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Stores the index of the chosen unlock screen type.
     */
    public void showOptionPicker() {
       DialogFactory.showOptionDialog(this.context, new MaterialDialog.ListCallbackSingleChoice() {
        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            SettingsPresenter.this.getSettings().setUnlockScreenType(which);
            return false;
        }
    });
    }

    @SuppressLint({"CheckResult"})
    public void detectLanguage() {
        // Tries the SIM or network country first, then the region code. concat subscribes to the
        // second source only if the first completes without a non-empty value, so the server is
        // not asked when the SIM gives a country. first("US") supplies a default when both sources
        // are empty, and the error path also falls back to "US".
        Observable.concat(detectSimCountry(), fetchRegionCode()).filter(value -> !TextUtils.isEmpty(value)).first("US").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    public void handleRegion(String countryCode) {
                        SettingsPresenter.this.showLanguageDialog(countryCode);
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        handleRegion((String) o);
                    }
                },
                new Consumer() {
                    public void handleError(Throwable throwable) {
                        SettingsPresenter.this.showLanguageDialog("US");
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }
                }
        );
    }

    /**
     * Builds the language rows: each code in R.array.languages except "en", shown as its
     * own-language display name and sorted. The suggested language for the country is put at index
     * 0 when it is in the array and is not "en", then English, then Auto. The final order is Auto,
     * English, the suggestion, then the sorted rest, and the suggestion also stays in its sorted
     * place.
     */
    private void showLanguageDialog(String countryCode) {
        final String[] availableCodes = ResourceUtils.getStringArray(this.context, R.array.languages);
        List<String> languageList = new ArrayList();
        String currentLanguage = this.context.getString(R.string.auto);
        int selected = 0;
        final String language = WeatherFormatter.getLanguageForCountry(this.context, countryCode);
        for (String item : availableCodes) {
            // A code like "pt-BR" becomes a language-and-country Locale; a plain code becomes a
            // language-only Locale.
            String[] parts = item.split("-");
            Locale locale;
            if (parts.length > 1) {
                locale = new Locale(parts[0], parts[1]);
            } else {
                locale = new Locale(item);
            }
            if (item.equalsIgnoreCase(LocaleHelper.getLanguage(this.context))) {
                // currentLanguage starts as the Auto text, so Auto stays preselected when the
                // stored language is not in the array.
                currentLanguage = locale.getDisplayName(locale);
            }
            if (!item.equalsIgnoreCase("en")) {
                if (item.equalsIgnoreCase(language)) {
                    // selected only marks that the suggestion exists in the array; it is not an
                    // index.
                    selected = 1;
                }
                languageList.add(WeatherFormatter.capitalize(locale.getDisplayName(locale)));
            }
        }
        Collections.sort(languageList);
        if (!("en".equalsIgnoreCase(language) || selected == 0)) {
            // For example, with the suggestion "de", the list becomes Auto, English, Deutsch, then
            // the sorted names, where Deutsch appears a second time.
            languageList.add(0, WeatherFormatter.capitalize(new Locale(language).getDisplayName(new Locale(language))));
        }
        languageList.add(0, WeatherFormatter.capitalize(new Locale("en").getDisplayName(new Locale("en"))));
        languageList.add(0, WeatherFormatter.capitalize(this.context.getString(R.string.auto)));
        int selectedIndex = 0;
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).equalsIgnoreCase(currentLanguage)) {
                selectedIndex = i;
                break;
            }
        }
        LocaleHelper.getLanguage(this.context);
        final List<String> list = languageList;
        final int initialIndex = selectedIndex;
        DialogFactory.showLanguageListDialog(this.context, languageList, selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            public boolean onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                // Picking the row that was preselected changes nothing.
                if (index == initialIndex) {
                    return false;
                }
                // Row 0 is Auto and is stored as "auto".
                if (index == 0) {
                    LocaleHelper.setLanguage(SettingsPresenter.this.context, "auto");
                    SettingsPresenter.this.restartApp();
                    return false;
                }
                // Maps the picked display name back to its code by rebuilding each Locale's
                // display name; the first match is stored and the app restarts. The English row
                // maps back only through an "en" entry in the array.
                String name = list.get(index);
                String[] codes = availableCodes;
                int count = codes.length;
                for (int position = 0; position < count; position++) {
                    String item = codes[position];
                    String[] parts = item.split("-");
                    Locale itemLocale;
                    if (parts.length > 1) {
                        itemLocale = new Locale(parts[0], parts[1]);
                    } else {
                        itemLocale = new Locale(item);
                    }
                    if (name.equalsIgnoreCase(itemLocale.getDisplayName(itemLocale))) {
                        LocaleHelper.setLanguage(SettingsPresenter.this.context, item);
                        SettingsPresenter.this.restartApp();
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows a restarting dialog that cannot be cancelled. After 3 seconds it dismisses the dialog,
     * re-shows the ongoing notification if enabled, applies the settings changes and launches
     * SplashActivity with three flags added to the intent.
     */
    private void restartApp() {
       final MaterialDialog dialog = new MaterialDialog.Builder(this.context).content(R.string.restarting).cancelable(false).canceledOnTouchOutside(false).show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                if (SettingsPresenter.this.getSettings().isOnGoingNotification()) {
                    NotificationController.showNotification(SettingsPresenter.this.context);
                }
                WeatherFormatter.applySettingsChanges(SettingsPresenter.this.context);

                Intent intent = new Intent(SettingsPresenter.this.context, SplashActivity.class);
                intent.addFlags(268435456);
                intent.addFlags(32768);
                intent.addFlags(536870912);
                SettingsPresenter.this.context.startActivity(intent);
            }
        }, 3000);
    }

    private Observable<String> fetchRegionCode() {
        return Observable.create(new RegionCodeSource());
    }

    /**
     * Emits the SIM country ISO when it is exactly two letters. Otherwise, unless the phone type
     * is 2, it emits the network country ISO if that has two letters. Both are lowercased with
     * Locale.US. An exception emits an empty string, and the source completes in every case.
     */
    private Observable<String> detectSimCountry() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    TelephonyManager tm = (TelephonyManager) SettingsPresenter.this.context.getSystemService("phone");
                    if (tm != null) {
                        String simCountry = tm.getSimCountryIso();
                        if (simCountry == null || simCountry.length() != 2) {
                            if (tm.getPhoneType() != 2) {
                                String networkCountry = tm.getNetworkCountryIso();
                                if (networkCountry != null && networkCountry.length() == 2) {
                                    emitter.onNext(networkCountry.toLowerCase(Locale.US));
                                }
                            }
                        } else {
                            emitter.onNext(simCountry.toLowerCase(Locale.US));
                        }
                    }
                } catch (Exception e) {
                    emitter.onNext("");
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Delivered on the main thread; only a DATA_CHANGED event with an attached view reloads and
     * redisplays the settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent changeEvent) {
        if (changeEvent.type == ChangeType.DATA_CHANGED && getView() != null) {
            this.settings = NotificationPrefs.getAppSettings(this.context);
            getView().showSettings(this.settings);
        }
    }
}
