/*
 * Robolectric tests of the app's start, its location and network prompts, its back and exit
 * handling, and the splash screen's hand-off, each run on a device set up by
 * HomeScreen.prepareDevice. A test sets values on the shared settings or the Android shadows, then
 * calls start(), which opens MainActivity through the launcher intent and lets the main looper run
 * briefly. Assertions then read what the activity left behind: the latest dialog, the next started
 * activity or service, the permission request and the home list. close() tears down the activity
 * the test last started.
 */
package com.zentevel.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zentevel.app.R;
import com.zentevel.app.services.LocationService;
import com.zentevel.app.services.RegisterLockScreenService;
import com.zentevel.app.ui.splash.SplashActivity;
import com.zentevel.app.ui.weatherinfo.home.HomeFragment;
import com.zentevel.weathersdk.models.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.AddressRepository;
import unnamed.LockScreenManager;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;

/**
 * The app's start, its location prompts and its exit, through MainActivity as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The settings object comes from the AddressRepository singleton; each test changes it before
     * start() so that the launch runs with those values.
     */
    private final WeatherSettings settings = AddressRepository.getInstance().getSettings();
    /**
     * This holds the controller from the last start() only. A test that starts twice must destroy
     * the first activity itself.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void device() {
        // This runs before every test, so each one starts with the server up, location access
        // granted, GPS on, the feedback flag cleared and a new EventBus.
        HomeScreen.prepareDevice();
    }

    @After
    public void close() {
        // The null check covers the splash test, which never calls start(). The isDestroyed check
        // skips an activity the test already tore down, so the lifecycle is not driven twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() throws Exception {
        controller = HomeScreen.launch();
        // Two 50 ms steps of real time and main looper let the work the start posts run before the
        // test asserts anything.
        HomeScreen.run(100);
        return controller.get();
    }

    private static String title(Dialog dialog) {
        // Reads the title as Robolectric's dialog shadow recorded it.
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void theStartShowsTheCurrentPlaceFoundByItsIpWithItsTemperature() throws Exception {
        settings.setSettingCurrentLocation(true);
        final MainActivity activity = start();

        // This polls every 50 ms for up to TIMEOUT_MILLIS. It needs a current place and also a row
        // showing that place's stored temperature, since the place is known before its weather
        // arrives.
        HomeScreen.waitUntil("the current place with its weather", () -> WeatherManager.getInstance().getRepository().getCurrentAddress() != null
                && HomeScreen.rowWithWeather(activity, WeatherManager.getInstance().getRepository().getCurrentAddress()) != null);
        Address current = WeatherManager.getInstance().getRepository().getCurrentAddress();
        // The place must not be marked as coming from the location service.
        assertFalse(current.getFromLocationService());
        // Both lookups of the start (attach and the network state) end in one current place.
        assertEquals(Collections.singletonList(current.getAddressName()), HomeScreen.names(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_base_content) instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.fr_splash).getVisibility());
        // Ads are off: the gift stays hidden once the ads would have loaded.
        HomeScreen.run(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gift).getVisibility());
    }

    @Test
    public void backAsksForFeedbackOnceThenShowsTheExitDialog() throws Exception {
        // The first back in this test meets a cleared feedbackShown flag, so the feedback prompt
        // opens rather than the exit dialog.
        settings.setShowExitAgainDialog(true);
        MainActivity activity = start();

        activity.onBackPressed();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.feedback_unleash_prompt_title), title(feedback));
        feedback.dismiss();
        // Dismissing the prompt only finishes the activity once the looper has run the work it
        // posted.
        HomeScreen.run(300);
        assertTrue(activity.isFinishing());

        // The second start runs in the same test, after prepareDevice, so whatever the first back
        // left in the static feedbackShown still holds and back now asks to exit.
        controller.pause().stop().destroy();
        activity = start();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_exit_content), HomeScreen.message(exit));
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreen.run(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withQuickExitTheSecondBackClosesWithoutAsking() throws Exception {
        // The exit-again dialog setting is left as it is here; the first back only uses up the
        // feedback prompt.
        MainActivity first = start();
        first.onBackPressed();
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause().stop().destroy();

        MainActivity activity = start();
        // The latest dialog is kept so the later equality shows that the second back opened no
        // dialog at all.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutNetworkTheNetworkDialogOpensTheNetworkSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Android report the device as offline during the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_network_title), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settingsScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settingsScreen.intent.getAction());
        // The test only checks the request code the activity passes with the settings intent.
        assertEquals(115, settingsScreen.requestCode);
    }

    @Test
    public void withCurrentLocationOnAndGpsOffTheGpsDialogOpensTheLocationSettings() throws Exception {
        settings.setSettingCurrentLocation(true);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // prepareDevice turned GPS on; switching it off here, with current location on, is what
        // brings up the GPS dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_gps_title), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settingsScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settingsScreen.intent.getAction());
        assertEquals(116, settingsScreen.requestCode);
    }

    @Test
    public void withTheLockScreenOnTheStartRegistersIt() throws Exception {
        settings.setLockScreenEnable(true);
        MainActivity activity = start();
        // The lock screen service must be the first service the start launches.
        assertEquals(RegisterLockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Registration is checked only after 600 ms of looper time have passed.
        HomeScreen.run(600);
        assertTrue(LockScreenManager.getInstance().isRegistered(activity));
    }

    @Test
    public void theRestartsSplashScreenOpensMainActivityAndCloses() {
        // The splash activity is built directly rather than through the launcher, since it is not
        // the launcher entry.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLocationPermissionIsAskedWithCode1004AndItsAnswerStartsTheLocationService() throws Exception {
        MainActivity activity = start();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1004, request.requestCode);
        // The answer holds two grants, one per location permission prepareDevice gave the app. It
        // is fed back with the same request code the request used.
        activity.onRequestPermissionsResult(1004, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
    }
}
