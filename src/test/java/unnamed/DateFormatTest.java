package unnamed;

import static org.junit.Assert.assertEquals;

import com.zentevel.app.models.TimeModel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Times are shown in the place's zone: the offset of its zone id, then the time in that offset.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormatTest {
    private static final long NEW_YEAR_2024_UTC = 1704067200000L;

    @Test
    public void timesAreShownInThePlacesZone() {
        int offset = WeatherFormatter.getTimeZoneOffset("Asia/Ho_Chi_Minh");
        assertEquals(7 * 3600 * 1000, offset);
        assertEquals("07:00", DateFormatUtils.formatWithOffset(NEW_YEAR_2024_UTC, offset, "HH:mm"));
        assertEquals("2023-12-31 19:00", DateFormatUtils.formatInTimeZoneId(NEW_YEAR_2024_UTC, "America/New_York", "yyyy-MM-dd HH:mm"));
        assertEquals("31-12-2023", AppUtils.formatTimeInZone(NEW_YEAR_2024_UTC, "America/Los_Angeles", "dd-MM-yyyy"));
        // an impossible offset gives empty text rather than a wrong time
        assertEquals("", DateFormatUtils.formatWithOffset(NEW_YEAR_2024_UTC, 25 * 3600 * 1000, "HH:mm"));
    }

    @Test
    public void notificationTimesParseAsHoursAndMinutes() {
        TimeModel time = WeatherFormatter.parseTime("18:05");
        assertEquals(18, time.getHours());
        assertEquals(5, time.getMinutes());
        TimeModel bad = WeatherFormatter.parseTime("six");
        assertEquals(0, bad.getHours());
    }
}
