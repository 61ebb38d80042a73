/*
 * Callbacks that DayDetailPresenter uses to fill the day header, the hourly summary and the hourly
 * list.
 */
package unnamed;

import com.zentevel.weathersdk.models.weather.DataHour;

import java.util.List;

public interface DayDetailView extends BaseView {
    void setLocationName(String location);

    void setDayLabel(String value);

    void setSummary(String value);

    void setHourlySummary(String value);

    /**
     * Takes a resource id from WeatherFormatter.getColorResource.
     */
    void setColorResource(int color);

    void setIconResource(int value);

    void showHourlyData(List<DataHour> hourlyData);
}
