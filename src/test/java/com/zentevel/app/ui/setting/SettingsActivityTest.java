/*
 * Exercises the settings activity as opened from the launched home screen through
 * SettingsScreen.open, checking that each setting reaches the rest of the app. Expected texts come
 * from the same WeatherFormatter calls the app uses, applied to the current place's stored
 * weather, rather than from literals. The tests then poll the home list or the detail list until
 * they show those texts. Stored values are read back from the AddressRepository's settings object.
 */
package com.zentevel.app.ui.setting;

import static com.zentevel.app.ui.setting.SettingsScreen.click;
import static com.zentevel.app.ui.setting.SettingsScreen.home;
import static com.zentevel.app.ui.setting.SettingsScreen.open;
import static com.zentevel.app.ui.setting.SettingsScreen.pick;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.app.services.BackgroundWork;
import com.zentevel.app.services.OnGoingNotificationService;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.setting.unitsetting.UnitSettingsDialogFragment;
import com.zentevel.app.ui.splash.SplashActivity;
import com.zentevel.weathersdk.models.weather.Currently;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AddressRepository;
import unnamed.ItemAdapter;
import unnamed.LocaleHelper;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;

/**
 * The settings screen as the home screen's settings button opens it: units, the notification bar,
 * current location and language.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void unitsChangeWhatTheHomeListAndTheDetailShow() throws Exception {
        MainActivity home = home();
        SettingsActivity settings = open(home);
        // SettingsScreen.click idles the main looper after each tap, so the dialog exists before
        // it is looked up.
        click(settings.findViewById(R.id.row_units));
        // The dialog fragment is found under its class name as its tag.
        View dialog = settings.getSupportFragmentManager()
                .findFragmentByTag(UnitSettingsDialogFragment.class.getName()).getView();
        // Each toggle is tapped once; the checks below expect Fahrenheit and a non-empty hour-type
        // label afterwards.
        click(dialog.findViewById(R.id.tg_temperature));
        click(dialog.findViewById(R.id.tg_time_format));
        click(dialog.findViewById(R.id.ll_date_format));
        // pick taps a row of the latest dialog's list, counted from zero; the third row is
        // expected to give dd/MM/yyyy.
        pick(2);
        click(dialog.findViewById(R.id.ll_wind_speed_format));
        // The first wind row; the formatted wind must then end in "mph".
        pick(0);
        click(dialog.findViewById(R.id.ll_pressure_format));
        // The first pressure row, checked in the dialog just below as "mmHg".
        pick(0);
        click(dialog.findViewById(R.id.ll_precipitation_format));
        // The second precipitation row, checked later to end in " in".
        pick(1);
        assertEquals("mmHg", text(dialog, R.id.tv_pressure_format));
        click(dialog.findViewById(R.id.tv_done));

        Context context = RuntimeEnvironment.getApplication();
        Currently now = WeatherManager.getInstance().getRepository().getCurrentAddress().getWeatherEntity().getCurrently();
        // Built from the stored value with the app's formatter, so the expected text follows
        // whatever rounding the app applies.
        String wind = WeatherFormatter.formatWindSpeed(context, now.getWindSpeed(), true);
        assertTrue(wind, wind.endsWith("mph"));
        HomeScreen.waitUntil("the home list in the new units", () -> {
            View row = SettingsScreen.currentRow(home);
            // The date must read as two digits, two digits and four digits separated by slashes,
            // matching the dd/MM/yyyy pattern.
            return row != null && "F".equals(text(row, R.id.tvUnitTemperature))
                    && !text(row, R.id.tvHourType).isEmpty() && wind.equals(text(row, R.id.tvPlaceWindSpeed))
                    && text(row, R.id.tvPlaceDate).matches("\\d\\d/\\d\\d/\\d{4}");
        });
        assertEquals("dd/MM/yyyy", AddressRepository.getInstance().getSettings().getDateFormat());

        // The detail opens in the home activity, so its list is looked up on home.
        click(SettingsScreen.currentRow(home));
        // "#0.##" keeps at most two decimals, e.g. 1013.256 becomes "1013.26".
        DecimalFormat format = new DecimalFormat("#0.##");
        String pressure = WeatherFormatter.formatPressure(context, now.getPressure(), format, false, false);
        String precipitation = WeatherFormatter.formatPrecipitation(context, now.getPrecipIntensity(), format, false);
        assertTrue(pressure.endsWith("mmHg") && precipitation.endsWith(" in"));
        HomeScreen.waitUntil("the detail in the new units", () -> {
            RecyclerView details = home.findViewById(R.id.rv_weather_info_detail);
            List<String> values = new ArrayList<>();
            // The adapter's items are ItemWeatherDetailModel rows, and the check needs only their
            // value texts.
            for (Object item : ((ItemAdapter<?, ?>) details.getAdapter()).getItems()) {
                values.add(((ItemWeatherDetailModel) item).getValue());
            }
            return values.containsAll(Arrays.asList(pressure, precipitation));
        });
        // The settings activity has set RESULT_OK by the time the units were applied.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void notificationBarSwitchShowsAndTakesDownTheBar() throws Exception {
        SettingsActivity settings = open(home());
        click(settings.findViewById(R.id.sw_ongoing_notification));
        // Runs the service's job so the bar is posted under id 1122.
        BackgroundWork.runJob(OnGoingNotificationService.class);
        assertNotNull(shadowOf(BackgroundWork.notifications()).getNotification(1122));

        click(settings.findViewById(R.id.sw_ongoing_notification));
        // Switching off takes the notification down at once, without running the job again.
        assertNull(shadowOf(BackgroundWork.notifications()).getNotification(1122));
        assertFalse(AddressRepository.getInstance().getSettings().isOnGoingNotification());
    }

    @Test
    public void currentLocationStaysOnWhileItIsTheOnlyPlace() throws Exception {
        SettingsActivity settings = open(home());
        SwitchCompat currentLocation = settings.findViewById(R.id.sw_current_location);
        assertTrue(currentLocation.isChecked());

        // With the current place as the only place, this tap brings up a dialog; dismissing it
        // rather than confirming leaves the switch and the stored flag on.
        click(currentLocation);
        SettingsScreen.latestDialog().dismiss();
        SettingsScreen.idle();
        assertTrue(currentLocation.isChecked());
        assertTrue(AddressRepository.getInstance().getSettings().isSettingCurrentLocation());
    }

    @Test
    public void languageListPutsTheLanguageOfTheFetchedCountryFirstAndRestarts() throws Exception {
        SettingsActivity settings = open(home());
        click(settings.findViewById(R.id.row_language));
        // The list is filled after the dialog opens, so the test waits for a known row.
        HomeScreen.waitUntil("the language list", () -> SettingsScreen.dialogRows().contains("English"));

        // The language comes from the country code fetched by IP; it must not be English, or the
        // third row would repeat the second.
        String code = AddressRepository.getInstance().getSettings().getCountryCodeByIp();
        String language = WeatherFormatter.getLanguageForCountry(settings, code);
        assertNotEquals("en", language);
        // The language's name in that language, as Locale.getDisplayName gives it, passed through
        // the app's capitalize.
        String name = WeatherFormatter.capitalize(new Locale(language).getDisplayName(new Locale(language)));
        assertEquals(Arrays.asList("Auto", "English", name), SettingsScreen.dialogRows().subList(0, 3));

        // Row 2 is the fetched country's language.
        pick(2);
        assertEquals(language, LocaleHelper.getLanguage(settings));
        HomeScreen.waitUntil("the restart", () -> {
            // peekNextStartedActivity leaves the intent queued, so each poll sees the same
            // restart.
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
