/*
 * Covers the settings screen's three notification pages, each opened by tapping its row and read
 * through SettingsScreen.page. Tests flip switches and look alarms up by receiver class through
 * BackgroundWork.alarmFor, where null means none is set. Stored values are read from one
 * WeatherSettings object taken from the repository when the test object is built. Pages are left
 * with the back key and opened again to show their controls come back from storage. The private
 * helpers turn a trigger time into an hour, drive a time picker or a seek bar, and read check
 * boxes and indicator texts.
 */
package com.zentevel.app.ui.setting;

import static com.zentevel.app.services.BackgroundWork.alarmFor;
import static com.zentevel.app.ui.setting.SettingsScreen.click;
import static com.zentevel.app.ui.setting.SettingsScreen.dialogText;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.find;
import static com.zentevel.app.ui.setting.SettingsScreen.home;
import static com.zentevel.app.ui.setting.SettingsScreen.latestDialog;
import static com.zentevel.app.ui.setting.SettingsScreen.open;
import static com.zentevel.app.ui.setting.SettingsScreen.page;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.receivers.AlarmAfternoonReceiver;
import com.zentevel.app.receivers.AlarmJacketUmbrellaRemindReceiver;
import com.zentevel.app.receivers.AlarmMorningReceiver;
import com.zentevel.app.receivers.AlarmSevereWeatherWarningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import unnamed.AddressRepository;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;

/**
 * The settings screen's pages: daily notification, jacket/umbrella reminder, severe weather warning.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * JUnit builds a new test object per test, so this lookup runs once per test.
     */
    private final WeatherSettings settings = AddressRepository.getInstance().getSettings();

    @Test
    public void dailySwitchSetsAndCancelsTheMorningAndAfternoonAlarms() throws Exception {
        SettingsActivity screen = open(home());
        click(screen.findViewById(R.id.row_daily_notification));
        View page = page(screen);
        // Turning the page on sets both alarms, at 8:00 and 18:00 by default.
        click(page.findViewById(R.id.setting_notification_switch));
        assertTrue(settings.isDailyNotification());
        assertEquals(8, hourOf(alarmFor(AlarmMorningReceiver.class).triggerAtTime));
        assertEquals(18, hourOf(alarmFor(AlarmAfternoonReceiver.class).triggerAtTime));

        // Turning it off cancels both, so neither receiver has an alarm left.
        click(page.findViewById(R.id.setting_notification_switch));
        assertNull(alarmFor(AlarmMorningReceiver.class));
        assertNull(alarmFor(AlarmAfternoonReceiver.class));
    }

    @Test
    public void dailyTimesOutsideTheirHalfOfTheDayAreRefused() throws Exception {
        SettingsActivity screen = open(home());
        click(screen.findViewById(R.id.row_daily_notification));
        View page = page(screen);
        click(page.findViewById(R.id.setting_notification_switch));

        // 12:00 belongs to the afternoon slot, so the morning slot refuses it with a message
        // naming its range.
        setTime(page, R.id.view_push_time_morning, 12, 0);
        // The dialog text is passed as the failure message, so a mismatch shows what was said.
        assertTrue(dialogText(), dialogText().contains("00:00 and 11:59"));
        // Dismissed first so that latestDialog in setTime returns the new picker.
        latestDialog().dismiss();
        // 7:30 is accepted, shown with a leading zero, and moves the morning alarm to hour 7.
        setTime(page, R.id.view_push_time_morning, 7, 30);
        assertEquals("07:30", text(page, R.id.tv_morning_time));
        assertEquals(7, hourOf(alarmFor(AlarmMorningReceiver.class).triggerAtTime));

        // In 12-hour mode the refusal names the range in AM/PM form; 11:59 in the morning is
        // outside the afternoon slot.
        settings.setFormatTime12h(true);
        setTime(page, R.id.view_push_time_afternoon, 11, 59);
        assertTrue(dialogText(), dialogText().contains("12:00 PM and 11:59 PM"));
        // The refused time leaves the stored afternoon time at 18:00, read here in 24-hour form.
        assertEquals("18:00", settings.getAfternoonTime(false));
    }

    @Test
    public void dailySlotsKeepTheirOwnLocationsAndRefuseAnEmptyChoice() throws Exception {
        SettingsActivity screen = open(home());
        click(screen.findViewById(R.id.row_daily_notification));
        View page = page(screen);
        click(page.findViewById(R.id.setting_notification_switch));

        click(page.findViewById(R.id.tv_morning_location));
        // Checks the first row of the location dialog's list, which is the current place.
        click(SettingsScreen.row(find(latestDialog().getWindow().getDecorView(), RecyclerView.class), 0)
                .findViewById(R.id.cb_select));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // OK stores exactly the checked ids for the morning slot.
        assertEquals(Collections.singletonList(currentId()), settings.getMorningAddressIds());

        click(page.findViewById(R.id.tv_afternoon_location));
        // Nothing is checked in the afternoon dialog, so OK is refused with a toast.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Select at least one location", ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open and nothing is stored for the afternoon slot.
        assertTrue(latestDialog().isShowing());
        assertTrue(settings.getAfternoonAddressIds().isEmpty());
    }

    @Test
    public void reminderPageKeepsItsValuesAndLocationsAndArmsItsAlarm() throws Exception {
        SettingsActivity screen = open(home());
        click(screen.findViewById(R.id.row_jacket_umbrella));
        View page = page(screen);
        // The page's enable switch is toggled by tapping this view; turning it on arms the
        // reminder's alarm.
        click(page.findViewById(R.id.shadow_switch_severe_warning_enable));
        assertNotNull(alarmFor(AlarmJacketUmbrellaRemindReceiver.class));
        click(page.findViewById(R.id.tv_jacket));
        click(page.findViewById(R.id.tv_umbrella));
        click(page.findViewById(R.id.linear_layout_snow));
        // One step each; the values are checked after the page is reopened.
        stepUp(page.findViewById(R.id.isb_temperature));
        stepUp(page.findViewById(R.id.isb_precipitation));
        click(checkBoxOfRow(page.findViewById(R.id.rv_locations), 0));

        // Leaving and reopening builds the page again, so everything below is read back from
        // storage.
        screen.onBackPressed();
        click(screen.findViewById(R.id.row_jacket_umbrella));
        page = page(screen);
        assertTrue(checked(page, R.id.switch_severe_warning_enable) && checked(page, R.id.cb_jacket)
                && checked(page, R.id.cb_umbrella) && checked(page, R.id.cb_icon_snow));
        // Only snow was tapped, so rain stays unchecked.
        assertFalse(checked(page, R.id.cb_icon_rain));
        // 5 °C (41 °F, the default) and 50 %, one step up each: 6 °C (stored as 43 °F) and 51 %.
        assertEquals("6°C", indicator(page, R.id.isb_temperature));
        // The reminder temperature is stored in Fahrenheit whatever unit is shown.
        assertEquals(43, settings.getJacketRemindProgress());
        assertEquals("51%", indicator(page, R.id.isb_precipitation));
        assertTrue(((CompoundButton) checkBoxOfRow(page.findViewById(R.id.rv_locations), 0)).isChecked());
        assertEquals(Collections.singletonList(currentId()), settings.getJacketUmbrellaRemindLocationIds());

        // Turning it off cancels the alarm.
        click(page.findViewById(R.id.shadow_switch_severe_warning_enable));
        assertNull(alarmFor(AlarmJacketUmbrellaRemindReceiver.class));
    }

    @Test
    public void warningPageKeepsItsLocationsApartFromTheReminderAndArmsItsAlarm() throws Exception {
        SettingsActivity screen = open(home());
        click(screen.findViewById(R.id.row_severe_weather));
        View page = page(screen);
        // Tapping this view turns the warning on and arms its alarm.
        click(page.findViewById(R.id.view_layout));
        assertNotNull(alarmFor(AlarmSevereWeatherWarningReceiver.class));
        click(checkBoxOfRow(page.findViewById(R.id.rv_location), 0));

        screen.onBackPressed();
        click(screen.findViewById(R.id.row_severe_weather));
        page = page(screen);
        assertTrue(checked(page, R.id.sw_severe_weather_warning_enable));
        assertTrue(((CompoundButton) checkBoxOfRow(page.findViewById(R.id.rv_location), 0)).isChecked());
        assertEquals(Collections.singletonList(currentId()), settings.getSevereWeatherWarningLocationIds());
        // The warning's location list is stored apart from the reminder's, which stays empty.
        assertTrue(settings.getJacketUmbrellaRemindLocationIds().isEmpty());

        click(page.findViewById(R.id.view_layout));
        assertNull(alarmFor(AlarmSevereWeatherWarningReceiver.class));
    }

    /**
     * The repository's id for the current place, as the location lists store it.
     */
    private static long currentId() {
        return WeatherManager.getInstance().getRepository().getCurrentAddress().getId();
    }

    /**
     * The hour in the default time zone, 0 to 23, as the alarms were set in local time.
     */
    private static int hourOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Taps the slot's time row and sets the time in the picker that opens. */
    private static void setTime(View page, int row, int hour, int minute) {
        click(page.findViewById(row));
        // The cast fails if the tap opened some other dialog.
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        // Sets the picker without touch input; the positive button then reports the time to the
        // page.
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static boolean checked(View page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    /** One step of the seek bar up, as the arrow key gives it. */
    private static void stepUp(View indicatorSeekBar) {
        // The first SeekBar inside the custom bar, searched depth first.
        SeekBar bar = find(indicatorSeekBar, SeekBar.class);
        // With an increment of 1, one key press moves the value one unit, e.g. 50 to 51.
        bar.setKeyProgressIncrement(1);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Lets the listeners' posted work run before the value is read.
        SettingsScreen.idle();
    }

    private static String indicator(View page, int id) {
        // The first TextView in the bar's view, which holds the shown value such as "51%".
        return find(page.findViewById(id), TextView.class).getText().toString();
    }

    private static View checkBoxOfRow(RecyclerView list, int position) {
        // SettingsScreen.row lays the list out first, so the holder for the position exists.
        return SettingsScreen.row(list, position).findViewById(R.id.cb_select);
    }
}
