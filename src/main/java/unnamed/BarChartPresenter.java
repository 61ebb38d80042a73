/*
 * Builds a bar chart of daily minimum and maximum temperatures for one address. attachView reads
 * the graphs-screen flag and ADDRESS_ID from the arguments once, loads that address, shows its
 * weather and chart, and then subscribes to the EventBus; detachView unsubscribes. The chart is
 * rebuilt when the temperature unit changes, or when the shown address's weather changes, which
 * reloads the address from the repository.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.zentevel.app.models.BarChartItem;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarChartPresenter extends BasePresenter<WeatherOverviewView> {

    private Address address;
    private boolean fromGraphsScreen;
    /**
     * Read once in attachView and then set to null, so a later attach keeps the current address.
     */
    private Bundle arguments;

    public BarChartPresenter(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    @Override
    public void attachView(WeatherOverviewView view) {
        super.attachView(view);

        if(arguments != null){
            if(arguments.containsKey("IS_FROM_GRAPHS_SCREEN")){
                fromGraphsScreen = arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }

            if (arguments.containsKey("ADDRESS_ID")) {
                loadAddress(arguments.getLong("ADDRESS_ID"));
            }

            arguments = null;
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Can be called again to switch address. The weather is shown only when there is a view and
     * the address was found, and updateChart does nothing for a null address.
     */
    public void loadAddress(long addressId){
        address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
        if (getView() != null && address != null) {
            getView().showWeather(address.getWeatherEntity());
        }
        updateChart();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only when the daily data is non-empty. Each bar gets its own truncated min and max,
     * then every bar is given the shared overall bounds and a shared progress maximum.
     */
    private void updateChart() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null && weatherEntity.getDaily() != null && !weatherEntity.getDaily().getData().isEmpty()) {

                List<BarChartItem> chartItemList = new ArrayList<>();
                // The unit is read on every rebuild, so calling this again after a unit change
                // redraws in the new unit.
                boolean isCelsius = !getSettings().isFahrenheitTemperature();

                int finalMin = 0;
                int finalMax = 0;

                for (DataDay data : weatherEntity.getDaily().getData()) {
                    double max = data.getTemperatureMax();
                    double min = data.getTemperatureMin();

                    // The daily data is stored in Fahrenheit and converted when the setting is
                    // Celsius.
                    if (isCelsius) {
                        max = WeatherFormatter.convertTemperature(max);
                        min = WeatherFormatter.convertTemperature(min);
                    }

                    // Both bounds start at 0. The second clause lets a value below
                    // ChartConstants.BASELINE (above it, for the minimum) replace that 0 start.
                    // The int cast truncates toward zero, e.g. -3.7 becomes -3.
                    if (finalMax < max || (finalMax == 0 && max < ChartConstants.BASELINE)) {
                        finalMax = (int) max;
                    }

                    if (finalMin > min || (finalMin == 0 && min > ChartConstants.BASELINE)) {
                        finalMin = (int) min;
                    }

                    chartItemList.add(new BarChartItem((int) min, (int) max));
                }

                // Example: Celsius values with max 10.6 and 12.2 and min -2.4 and -5.8 give
                // finalMax 12 and finalMin -5, so range is 17 and progressMax is 20.
                int range = Math.abs(finalMax - finalMin);

                int progressMax = range + 3;
                for (int i = 0; i < chartItemList.size(); i++) {
                    chartItemList.get(i).setProgressMax(progressMax);
                    chartItemList.get(i).setMin(finalMin);
                    chartItemList.get(i).setMax(finalMax);
                }

                // The list is built even without a view; it is simply not shown.
                if (getView() != null) {
                    getView().showBarChart(chartItemList);
                }

            }
        }
    }

    public boolean isFromGraphsScreen(){ return fromGraphsScreen; }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent event) {
        if (event == null) return;

        // Only the temperature unit affects these values; other settings are ignored.
        if (event.type == ChangeType.TEMPERATURE_UNIT_CHANGED) {
            updateChart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        // Reloads only for the shown address; events for other ids are ignored.
        if (event.type == EventType.WEATHER_DATA_CHANGED) {
            long addressId = event.addressId;
            if (address != null && addressId == address.getId()) {
                address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
                updateChart();
            }
        }
    }
}
