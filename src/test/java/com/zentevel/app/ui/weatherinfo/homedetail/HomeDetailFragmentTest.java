/*
 * Robolectric tests that open one place's detail through DetailScreen.openDetail and compare the
 * shown texts with the stored current weather. Celsius is the default. The Fahrenheit cases either
 * set the setting before opening or post TEMPERATURE_UNIT_CHANGED and then idle. screen and
 * details read the top fragment's view and the rows of its details list. Other tests drive the
 * title picker, the options menu, pull to refresh, the radar WebView and the graph arrows.
 */
package com.zentevel.app.ui.weatherinfo.homedetail;

import static com.zentevel.app.ui.weatherinfo.DetailScreen.repository;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.click;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.idle;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.rows;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.setting.SettingsActivity;
import com.zentevel.app.ui.weatherinfo.DetailScreen;
import com.zentevel.app.ui.weatherinfo.home.HomeFragment;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.ChangeEvent;
import unnamed.ChangeType;
import unnamed.WeatherFormatter;

/**
 * A place's detail, opened from the home list with the local server running.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailFragmentTest {

    /**
     * JUnit builds a new instance per test method, so each test adds this place and looks its
     * weather up through it.
     */
    private final Address hanoi = DetailScreen.add("Hanoi, Vietnam", 21.03, 105.85);

    private static View screen(MainActivity activity) {
        return top(activity).getView();
    }

    private static List<View> details(View screen) {
        return rows((RecyclerView) screen.findViewById(R.id.rv_weather_info_detail));
    }

    @Test
    public void showsTheTemperatureTheSummaryAndNineDetails() throws Exception {
        MainActivity activity = DetailScreen.openDetail(hanoi);
        assertTrue(top(activity) instanceof HomeDetailFragment);
        View screen = screen(activity);
        Currently now = DetailScreen.weather(hanoi).getCurrently();

        assertEquals(hanoi.getAddressName(), text(screen, R.id.tv_address_title));
        assertEquals(WeatherFormatter.formatTemperature(now.getTemperature()), text(screen, R.id.tv_temperature));
        assertEquals("C", text(screen, R.id.tv_unit_temperature));
        assertEquals(now.getSummary(), text(screen, R.id.tv_summary));

        // The details list is read only after the "more weather info" section is tapped open.
        click(screen.findViewById(R.id.lnl_more_weather_info));
        List<View> details = details(screen);
        // Nine rows are shown; the checks below use row 0 humidity, row 2 feels like, row 5 ozone
        // and row 8 dew point.
        assertEquals(9, details.size());
        assertEquals("Humidity", text(details.get(0), R.id.tv_type));
        // Humidity is stored as a fraction and shown as a rounded percent, e.g. 0.834 becomes
        // "83%".
        assertEquals(Math.round(now.getHumidity() * 100) + "%", text(details.get(0), R.id.tv_value));
        // The stored °F feels-like temperature, shown in °C.
        assertEquals(Math.round(WeatherFormatter.toCelsius(now.getApparentTemperature())) + "°", text(details.get(2), R.id.tv_value));
        assertEquals(String.valueOf(now.getOzone()), text(details.get(5), R.id.tv_value));
        assertEquals(WeatherFormatter.formatDewPoint(now.getDewPoint()), text(details.get(8), R.id.tv_value));
        // Every row must show some value, including the ones not checked one by one.
        for (View detail : details) {
            assertTrue(text(detail, R.id.tv_value).length() > 0);
        }
    }

    @Test
    public void inFahrenheitTheStoredValuesShowAsTheyAre() throws Exception {
        AddressRepository.getInstance().getSettings().setFahrenheitTemperature(true);
        View screen = screen(DetailScreen.openDetail(hanoi));
        Currently now = DetailScreen.weather(hanoi).getCurrently();

        // In Fahrenheit the stored temperature is only rounded, e.g. 88.6 becomes "89".
        assertEquals(String.valueOf(Math.round(now.getTemperature())), text(screen, R.id.tv_temperature));
        assertEquals("F", text(screen, R.id.tv_unit_temperature));
        click(screen.findViewById(R.id.lnl_more_weather_info));
        assertEquals(Math.round(now.getApparentTemperature()) + "°", text(details(screen).get(2), R.id.tv_value));
    }

    @Test
    public void theDetailsDialogShowsTheValuesAfterAUnitChange() throws Exception {
        View screen = screen(DetailScreen.openDetail(hanoi));
        Currently now = DetailScreen.weather(hanoi).getCurrently();

        // The unit changes after the screen is open; the event is posted after the setting, and
        // idle lets subscribers run before the texts are read.
        AddressRepository.getInstance().getSettings().setFahrenheitTemperature(true);
        EventBus.getDefault().post(new ChangeEvent(ChangeType.TEMPERATURE_UNIT_CHANGED));
        idle();
        assertEquals(String.valueOf(Math.round(now.getTemperature())), text(screen, R.id.tv_temperature));

        // The details dialog is opened after the change, so its rows must already use Fahrenheit.
        click(screen.findViewById(R.id.lnl_details));
        // The dialog's list is found by searching the dialog window's view tree for the first
        // RecyclerView.
        RecyclerView list = DetailScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(Math.round(now.getApparentTemperature()) + "°", text(rows(list).get(2), R.id.tv_value));
    }

    @Test
    public void theTitlePickerSwitchesToAnotherPlace() throws Exception {
        Address qaanaaq = DetailScreen.add("Qaanaaq, Greenland", 77.47, -69.23);
        // Both places are passed to openDetail, and row 1 of the picker is expected to be Qaanaaq.
        View screen = screen(DetailScreen.openDetail(hanoi, qaanaaq));

        click(screen.findViewById(R.id.iv_title));
        RecyclerView names = DetailScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        click(rows(names).get(1));

        assertEquals(qaanaaq.getAddressName(), text(screen, R.id.tv_address_title));
        Currently cold = DetailScreen.weather(qaanaaq).getCurrently();
        assertEquals(WeatherFormatter.formatTemperature(cold.getTemperature()), text(screen, R.id.tv_temperature));
    }

    @Test
    public void theMenuDeletesThePlaceAfterAskingAndGoesBack() throws Exception {
        // With Qaanaaq stored too, Hanoi is not the only place, and Qaanaaq must survive Hanoi's
        // delete.
        Address qaanaaq = DetailScreen.add("Qaanaaq, Greenland", 77.47, -69.23);
        MainActivity activity = DetailScreen.openDetail(hanoi);

        // The menu item with the indicators id opens the delete dialog; confirming it removes
        // Hanoi and returns to the home list.
        shadowOf(activity).clickMenuItem(R.id.indicators);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_delete_address_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(repository().getAddressById(hanoi.getId()));
        assertNotNull(repository().getAddressById(qaanaaq.getId()));
        assertTrue(top(activity) instanceof HomeFragment);
    }

    @Test
    public void theSettingsMenuOpensTheSettings() throws Exception {
        MainActivity activity = DetailScreen.openDetail(hanoi);
        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshFetchesTheWeatherAgain() throws Exception {
        View screen = screen(DetailScreen.openDetail(hanoi));
        // Deleting the stored weather means only a new fetch can bring it back.
        repository().deleteWeatherEntity(DetailScreen.weather(hanoi));
        assertNull(DetailScreen.weather(hanoi));

        ((HomeDetailFragment) top((MainActivity) screen.getContext())).onRefresh();
        // After the weather is stored again, 500 ms more let the screen redraw before it is read.
        HomeScreen.waitUntil("the weather fetched again", () -> DetailScreen.weather(hanoi) != null);
        HomeScreen.run(500);
        assertEquals(WeatherFormatter.formatTemperature(DetailScreen.weather(hanoi).getCurrently().getTemperature()),
                text(screen, R.id.tv_temperature));
        // The spinner must have stopped once the refresh finished.
        assertTrue(!((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void theRadarPreviewLoadsTheMapOfThePlace() throws Exception {
        View screen = screen(DetailScreen.openDetail(hanoi));
        // The radar map's last URL must use https and carry the place's coordinates as lat= and
        // lng=, in Java's double text such as 21.03.
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_radar_map)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("lat=" + hanoi.getLatitude()) && url.contains("lng=" + hanoi.getLongitude()));
    }

    @Test
    public void theGraphArrowsMoveThroughTheSixCharts() throws Exception {
        // Six charts: the first is TEMPERATURE with the left arrow hidden, one tap right shows
        // PRECIPITATION, and four more reach DEW POINT with the right arrow hidden.
        View screen = screen(DetailScreen.openDetail(hanoi));
        assertEquals("TEMPERATURE", text(screen, R.id.tv_title_of_graph));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_left).getVisibility());

        click(screen.findViewById(R.id.iv_right));
        assertEquals("PRECIPITATION", text(screen, R.id.tv_title_of_graph));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_left).getVisibility());
        for (int i = 0; i < 4; i++) {
            click(screen.findViewById(R.id.iv_right));
        }
        assertEquals("DEW POINT", text(screen, R.id.tv_title_of_graph));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_right).getVisibility());
    }
}
