/*
 * Serves as the SettingsPresenter's view: initView wires every switch and row, attaches the
 * presenter and asks it to load, and the presenter answers through the SettingsView callbacks.
 * Each value the presenter pushes into a switch goes through setQuietly, which raises
 * showingValues so the Listener subclasses pass only user taps on to the presenter. Two permission
 * round trips come back here: onResume handles the overlay one for the lock screen, and
 * onRequestPermissionsResult handles the location one for weather news.
 */
package com.zentevel.app.ui.setting;

import android.Manifest;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zentevel.app.R;
import com.zentevel.app.models.AppSettings;
import com.zentevel.app.ui.base.BaseActivity;
import com.zentevel.app.ui.notification.SettingDailyNotificationFragment;
import com.zentevel.app.ui.setting.reminder.JacketUmbrellaReminderFragment;
import com.zentevel.app.ui.setting.severeWeatherWarning.SevereWeatherWarningFragment;
import com.zentevel.app.ui.setting.unitsetting.UnitSettingsDialogFragment;

import unnamed.FragmentUtils;
import unnamed.LocationUtils;
import unnamed.LockScreenManager;
import unnamed.SettingsPresenter;
import unnamed.SettingsView;

/**
 * The settings screen: the switches and rows SettingsPresenter drives, the units dialog, and the
 * daily-notification, jacket/umbrella and severe-weather pages in a container with back stack.
 * It always returns RESULT_OK, so the screens that open it refresh on return.
 */
public class SettingsActivity extends BaseActivity implements SettingsView {
    /**
     * Tags the location request sent from the weather news switch; results with any other code are
     * not passed to the presenter.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1005;

    private SettingsPresenter presenter;
    private Toolbar toolbar;
    private SwitchCompat swLockScreen;
    private SwitchCompat swCurrentLocation;
    private SwitchCompat swOngoingNotification;
    private SwitchCompat swWeatherNews;
    /** Set while the presenter's values are put into the switches, so their listeners stay quiet. */
    private boolean showingValues;
    /** Set when enabling the lock screen sent the user to grant the overlay permission. */
    private boolean awaitingOverlayPermission;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        presenter = new SettingsPresenter(this);
    }

    @Override
    public void initView() {
        setResult(RESULT_OK);
        toolbar = findViewById(R.id.toolbar);
        swLockScreen = findViewById(R.id.sw_lock_screen);
        swCurrentLocation = findViewById(R.id.sw_current_location);
        swOngoingNotification = findViewById(R.id.sw_ongoing_notification);
        swWeatherNews = findViewById(R.id.sw_weather_news);
        showToolbar();
        // A page sets its own toolbar as the action bar; the screen's comes back when all are closed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showToolbar();
            }
        });
        // The presenter is attached before loadSettings so loaded values can reach the switches.
        // The listeners are registered only afterwards, so an immediate load cannot arrive as a
        // user change.
        presenter.attachView(this);
        presenter.loadSettings();

        swLockScreen.setOnCheckedChangeListener(new Listener() {
            @Override
            void onChanged(boolean checked) {
                // This is true only when the user turns the switch on without overlay permission.
                // onResume then asks the presenter to restore the lock-screen state once, whatever
                // the user chose meanwhile.
                awaitingOverlayPermission = checked && !LockScreenManager.getInstance().hasOverlayPermission(SettingsActivity.this);
                presenter.toggleLockScreen(checked);
            }
        });
        swCurrentLocation.setOnCheckedChangeListener(new Listener() {
            @Override
            void onChanged(boolean checked) {
                presenter.toggleAutoLocation(checked);
            }
        });
        swOngoingNotification.setOnCheckedChangeListener(new Listener() {
            @Override
            void onChanged(boolean checked) {
                presenter.toggleNotifications(checked);
            }
        });
        swWeatherNews.setOnCheckedChangeListener(new Listener() {
            @Override
            void onChanged(boolean checked) {
                // When permission is missing, the presenter is told a result is pending and the
                // request goes out. setBackgroundLocation still receives the new value at once,
                // and verifyLocationPermission follows when the answer arrives.
                if (checked && !LocationUtils.hasLocationPermission(SettingsActivity.this)) {
                    presenter.setPendingPermission(true);
                    ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                }
                presenter.setBackgroundLocation(checked);
            }
        });
        findViewById(R.id.row_unlock_mode).setOnClickListener(v -> presenter.showOptionPicker());
        findViewById(R.id.row_language).setOnClickListener(v -> presenter.detectLanguage());
        findViewById(R.id.row_units).setOnClickListener(v ->
                UnitSettingsDialogFragment.newInstance().show(getSupportFragmentManager(), UnitSettingsDialogFragment.class.getName()));
        findViewById(R.id.row_daily_notification).setOnClickListener(v -> openPage(SettingDailyNotificationFragment.newInstance()));
        findViewById(R.id.row_jacket_umbrella).setOnClickListener(v -> openPage(JacketUmbrellaReminderFragment.newInstance()));
        findViewById(R.id.row_severe_weather).setOnClickListener(v -> openPage(SevereWeatherWarningFragment.newInstance()));
    }

    /**
     * Called at start and again whenever the back stack empties. It makes this screen's toolbar
     * the action bar and sends its navigation icon to back handling.
     */
    private void showToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Each page replaces whatever R.id.fragment_container holds, through FragmentUtils.
     */
    private void openPage(Fragment page) {
        FragmentUtils.replaceFragment(page, true, getSupportFragmentManager(), R.id.fragment_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingOverlayPermission) {
            // The flag is cleared before restoring, so only the first resume after the permission
            // trip calls restoreLockScreen.
            awaitingOverlayPermission = false;
            presenter.restoreLockScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // The grant results are not read here; the presenter checks the permission state
            // itself.
            presenter.verifyLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter no longer holds this view once the
        // activity is going away.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setLocationStatus(boolean checked, boolean enabled) {
        // Checked is set quietly so it is not sent back as a user choice; enabled false disables
        // the switch.
        setQuietly(swWeatherNews, checked);
        swWeatherNews.setEnabled(enabled);
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        // Applies the presenter's lock-screen state without calling toggleLockScreen again.
        setQuietly(swLockScreen, checked);
    }

    /** The screen's title, which its toolbar shows whenever it is the action bar. */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /** Turning current location off was refused: the switch goes back to the stored state. */
    @Override
    public void showLocationHint(boolean checked) {
        setQuietly(swCurrentLocation, checked);
    }

    @Override
    public void showSettings(AppSettings appSettings) {
        // All four switches are set quietly, so showing loaded settings never writes them back
        // through the toggles.
        setQuietly(swLockScreen, appSettings.isLockScreen);
        setQuietly(swCurrentLocation, appSettings.isUsingGPS);
        setQuietly(swOngoingNotification, appSettings.isOngoingNotification);
        setQuietly(swWeatherNews, appSettings.isDailyWeatherNews);
    }

    /**
     * CompoundButton.setChecked calls its change listener synchronously, so showingValues is
     * already true when Listener checks it and false again for the next user tap.
     */
    private void setQuietly(CompoundButton button, boolean checked) {
        showingValues = true;
        button.setChecked(checked);
        showingValues = false;
    }

    /** A switch listener that hears the user only, not the values the presenter shows. */
    private abstract class Listener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!showingValues) {
                onChanged(isChecked);
            }
        }

        abstract void onChanged(boolean checked);
    }
}
