/*
 * Turns an x-axis value into a short weekday label by treating it as an index into a list of days
 * and formatting that day's time.
 */
package unnamed;

import com.zentevel.weathersdk.models.weather.DataDay;

import java.util.List;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DateAxisFormatter implements IAxisValueFormatter
{
    private String pattern;
    private List<DataDay> dates;

    public DateAxisFormatter(String pattern, List<DataDay> dates)
    {
        this.pattern = pattern;
        this.dates = dates;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        // The cast truncates, so 2.7 reads day 2; an empty list or an index past the end gives an
        // empty label.
        int index = (int) value;
        if (WeatherFormatter.isEmpty(dates) || index >= dates.size()) {
            return "";
        }
        // Day times are held in seconds and are scaled to milliseconds before formatting.
        long longTime = dates.get(index).getTime() * 1000L;
        String result = DateFormatUtils.formatInTimeZoneId(longTime, pattern, "EEE");
        // Labels longer than four characters are cut to their first four characters followed by an
        // ellipsis, so a nine-letter name shows four letters and "…".
        if (result != null && result.length() > 4) {
            return result.substring(0, 4) + "…";
        }
        return result;
    }
}
