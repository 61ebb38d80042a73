/*
 * Receives a weather entity and bar chart items for display on an overview screen.
 */
package unnamed;

import com.zentevel.app.models.BarChartItem;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface WeatherOverviewView extends BaseView {
    void showWeather(WeatherEntity weatherEntity);

    void showBarChart(List<BarChartItem> items);
}
