/*
 * Robolectric tests that go from a place's detail to its next 24 hours, its next 7 days and one
 * day's detail, comparing rows with the stored hourly and daily data. Both lists skip the first
 * stored entry: hour row i shows hourly entry i + 1, and day row i shows daily entry i + 1. Times
 * are stored in seconds, multiplied by 1000 and formatted in the place's time zone. The last test
 * sets the 12 hour clock before opening and checks the sunrise format in a day's detail.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.next7days;

import static com.zentevel.app.ui.weatherinfo.DetailScreen.click;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.rows;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.weatherinfo.DetailScreen;
import com.zentevel.app.ui.weatherinfo.dailydetail.DailyDetailFragment;
import com.zentevel.app.ui.weatherinfo.homedetail.next24hours.Next24HoursFragment;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;

/**
 * The next 24 hours, the next 7 days and one day's detail, opened from a place's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class Next7DaysFragmentTest {

    /**
     * A fresh instance per test method means each test adds this place again.
     */
    private final Address hanoi = DetailScreen.add("Hanoi, Vietnam", 21.03, 105.85);

    @Test
    public void theNext24HoursListTheServersHours() throws Exception {
        MainActivity activity = DetailScreen.openDetail(hanoi);
        click(top(activity).getView().findViewById(R.id.rll_next_24_hours));
        assertTrue(top(activity) instanceof Next24HoursFragment);

        WeatherEntity weather = DetailScreen.weather(hanoi);
        List<View> hours = rows((RecyclerView) top(activity).getView().findViewById(R.id.rv_next_24_hours));
        // Exactly 24 rows, drawn from hourly entries 1 to 24.
        assertEquals(24, hours.size());
        for (int i = 0; i < 24; i++) {
            // The hour now is the detail's; the list starts with the next one.
            DataHour hour = weather.getHourly().getData().get(i + 1);
            // The seconds are turned into milliseconds and shown as HH:mm in the place's time
            // zone, not the device's.
            assertEquals(DateFormatUtils.formatInTimeZoneId(hour.getTime() * 1000L, weather.getTimezone(), "HH:mm"),
                    text(hours.get(i), R.id.tv_time));
            assertEquals(WeatherFormatter.formatTemperature(hour.getTemperature()), text(hours.get(i), R.id.tv_max_temperature));
        }
    }

    @Test
    public void theNext7DaysListTheDaysAndADayOpensItsHours() throws Exception {
        final MainActivity activity = DetailScreen.openDetail(hanoi);
        click(top(activity).getView().findViewById(R.id.rll_next_7_days));
        assertTrue(top(activity) instanceof Next7DaysFragment);

        WeatherEntity weather = DetailScreen.weather(hanoi);
        List<View> days = rows((RecyclerView) top(activity).getView().findViewById(R.id.rv_next_7_days));
        assertEquals(7, days.size());
        for (int i = 0; i < 7; i++) {
            // Day row i shows daily entry i + 1 with its full weekday name, the EEEE pattern.
            DataDay day = weather.getDaily().getData().get(i + 1);
            assertEquals(DateFormatUtils.formatInTimeZoneId(day.getTime() * 1000L, weather.getTimezone(), "EEEE"),
                    text(days.get(i), R.id.tv_time));
            assertEquals(WeatherFormatter.formatTemperature(day.getTemperatureMax()), text(days.get(i), R.id.tv_max_temperature));
        }

        // Because of the shift by one, tapping row 2 opens daily entry 3.
        click(days.get(2));
        assertTrue(top(activity) instanceof DailyDetailFragment);
        final DataDay day = weather.getDaily().getData().get(3);
        final RecyclerView timeline = top(activity).getView().findViewById(R.id.rv24Hours);
        // The day's hours fill in later than the screen appears, so the test waits until the
        // adapter holds all 24.
        HomeScreen.waitUntil("the day's hours", () -> timeline.getAdapter().getItemCount() == 24);
        View screen = top(activity).getView();
        assertEquals(text(days.get(2), R.id.tv_time), text(screen, R.id.tvDay));
        // The hours are the repository's for that day's time, and each hour's date in the place's
        // time zone must equal the day's date.
        List<DataHour> served = DetailScreen.repository().getHourlyByTimeWeather(hanoi.getId(), day.getTime()).getHourly().getData();
        List<View> hours = rows(timeline);
        for (int i = 0; i < 24; i++) {
            DataHour hour = served.get(i);
            assertEquals(DateFormatUtils.formatInTimeZoneId(hour.getTime() * 1000L, weather.getTimezone(), "yyyy-MM-dd"),
                    DateFormatUtils.formatInTimeZoneId(day.getTime() * 1000L, weather.getTimezone(), "yyyy-MM-dd"));
            assertEquals(WeatherFormatter.formatTemperature(hour.getTemperature()), text(hours.get(i), R.id.tv_max_temperature));
        }
    }

    @Test
    public void aDaysSunTimesFollowTheClockSetting() throws Exception {
        // The 12 hour setting is set before the screen opens.
        AddressRepository.getInstance().getSettings().setFormatTime12h(true);
        MainActivity activity = DetailScreen.openDetail(hanoi);
        click(top(activity).getView().findViewById(R.id.rll_next_7_days));
        // Row 0 of the 7-day list opens daily entry 1.
        click(rows((RecyclerView) top(activity).getView().findViewById(R.id.rv_next_7_days)).get(0));

        View screen = top(activity).getView();
        click(screen.findViewById(R.id.rllMoreDetail));
        List<View> details = rows((RecyclerView) screen.findViewById(R.id.rvWeatherInfoDetail));
        assertEquals("Sunrise", text(details.get(3), R.id.tv_type));
        // Row 3 is sunrise, and its value must look like "06:12 AM": two digits, a colon, two
        // digits, a space and AM or PM.
        assertTrue(text(details.get(3), R.id.tv_value), text(details.get(3), R.id.tv_value).matches("\\d\\d:\\d\\d (AM|PM)"));
    }
}
