/*
 * Feeds a single-series line chart built from one address's daily data; chartType picks which
 * DataDay value is plotted and which pair of colors is used. attachView reads ADDRESS_ID,
 * LINE_CHART_TYPE and the graphs-screen flag from the arguments once, draws the chart, and then
 * subscribes to the EventBus; detachView unsubscribes. Entries hold the stored values, and
 * convertValue turns them into the display unit only to decide whether the range is small. The
 * chart is redrawn when the shown address's weather changes, or when the setting that governs the
 * current type's unit changes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.WindSpeed;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.github.mikephil.charting.data.Entry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zentevel.app.R;

public class LineChartPresenter extends BasePresenter<LineChartView> {

    private Address address;
    /**
     * With no LINE_CHART_TYPE extra this stays 0, which plots 0 for every day and falls back to
     * the precipitation colors.
     */
    private int chartType = 0;
    private boolean fromGraphsScreen;
    private Bundle arguments;

    public LineChartPresenter(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    @Override
    public void attachView(LineChartView view) {
        super.attachView(view);
        if (arguments != null) {
            if (arguments.containsKey("ADDRESS_ID")) {
                address = WeatherManager.getInstance().getRepository().getAddressById(arguments.getLong("ADDRESS_ID"));
            }
            if (arguments.containsKey("LINE_CHART_TYPE")) {
                chartType = arguments.getInt("LINE_CHART_TYPE");
                // The view is told the type only when the extra is present.
                if (getView() != null) {
                    getView().showChartType(chartType);
                }
            }
            if(arguments.containsKey("IS_FROM_GRAPHS_SCREEN")){
                fromGraphsScreen = arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }
            arguments = null;
        }
        // Drawn before subscribing; with no address or no daily data, the view gets an empty
        // chart.
        updateChart();
        EventBus.getDefault().register(this);
    }

    public void loadAddress(long addressId){
        address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
        updateChart();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null when there is no address or no weather entity.
     */
    public String getTimezone(){
        if(address != null && address.getWeatherEntity() != null){
            return address.getWeatherEntity().getTimezone();
        }

        return null;
    }

    /**
     * Counts the same list that updateChart plots, and returns 0 when any link in the chain is
     * missing or the list is empty.
     */
    public int getDataCount(){
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();

            if(weatherEntity != null && weatherEntity.getDaily() != null){
                List<DataDay> dataList = weatherEntity.getDaily().getData();

                if(!WeatherFormatter.isEmpty(dataList)){
                    return dataList.size();
                }
            }
        }

        return 0;
    }

    /**
     * Returns null, not an empty list, when there is no data.
     */
    public List<DataDay> getDailyData(){
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if(weatherEntity != null && weatherEntity.getDaily() != null){
                List<DataDay> dataList = weatherEntity.getDaily().getData();

                if(!WeatherFormatter.isEmpty(dataList)){
                    return dataList;
                }
            }
        }

        return null;
    }

    private void updateChart() {
        List<DataDay> dataList;

        boolean isSmallRangeChart = false;
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null && weatherEntity.getDaily() != null) {
                dataList = weatherEntity.getDaily().getData();

                if (!WeatherFormatter.isEmpty(dataList)) {
                    List<Entry> entries = new ArrayList<>();

                    int dataSize = dataList.size();

                    for (int i = 0; i < dataSize; i++) {

                        // A null day still gets an entry with y 0, so x always equals the day
                        // index.
                        float y = 0f;
                        DataDay data = dataList.get(i);

                        if (data != null) {
                            // chart types: 1 precipitation, 2 pressure, 3 wind speed, 4 humidity, 5 dew point
                            switch (chartType) {
                                case 1:
                                    y = (float) data.getPrecipIntensity();
                                    break;
                                case 2:
                                    y = (float) data.getPressure();
                                    break;
                                case 3:
                                    y = (float) data.getWindSpeed();
                                    break;
                                case 4:
                                    y = (float) data.getHumidity();
                                    break;
                                case 5:
                                    y = (float) data.getDewPoint();
                                    break;
                            }
                        }

                        Entry entry = new Entry();
                        entry.setX(i);
                        entry.setY(y);
                        entries.add(entry);
                    }

                    // Precipitation skips the small-range test, so its flag always stays false.
                    if (chartType != 1) {
                        Entry maxChartEntry = (Entry) Collections.max(entries, new ValueComparator());
                        Entry minChartEntry = (Entry) Collections.min(entries, new ValueComparator());

                        double maxChartEntryValue = convertValue(maxChartEntry.getY());
                        double minChartEntryValue = convertValue(minChartEntry.getY());
                        // The converted spread is split into 5 steps, and a step below 1 marks a
                        // small range. Example for humidity: stored values 0.62 and 0.65 become 62
                        // and 65, (65 - 62) / 5 = 0.6, which is below 1, so the range is small.
                        double difference = (maxChartEntryValue - minChartEntryValue) / 5;

                        if (maxChartEntry != null && minChartEntry != null && Double.compare(difference, 1) < 0) {
                            isSmallRangeChart = true;
                        }


                    }

                    if (getView() != null) {
                        getView().showChart(entries, getSecondaryColor(), getPrimaryColor(), isSmallRangeChart);
                    }
                    // Returning here skips the empty-chart fallback below.
                    return;
                }
            }
        }

        if (getView() != null) {
            getView().showChart(new ArrayList<Entry>(), getSecondaryColor(), getPrimaryColor(), isSmallRangeChart);
        }
    }

    /**
     * Types 1 and 0 pass through unchanged. Type 4 scales a fraction to percent. Type 5 converts
     * to Celsius unless the setting is Fahrenheit. Type 3 converts by the chosen unit, with an
     * unset unit treated as km/h, mph unchanged, and any unknown unit handled by
     * toWindSpeedDefault. Type 2 converts to mmHg or inHg and leaves mbar, including an unset
     * unit, unchanged.
     */
    private double convertValue(double value) {
        switch (chartType) {
            case 1:
                break;
            case 4:
                value *= 100;
                break;
            case 5:
                if (!getSettings().isFahrenheitTemperature()) {
                    value = WeatherFormatter.convertTemperature(value);
                }
                break;
            case 3:
                if (TextUtils.equals(getSettings().getWindSpeedUnitOr(WindSpeed.Kmh.toString()), WindSpeed.Kmh.toString())) {
                    value = WeatherFormatter.toKmh(value);
                }
                else if (TextUtils.equals(getSettings().getWindSpeedUnitOr(WindSpeed.Kmh.toString()), WindSpeed.Ms.toString())) {
                    value = WeatherFormatter.toMs(value);
                }
                else if (TextUtils.equals(getSettings().getWindSpeedUnitOr(WindSpeed.Kmh.toString()), WindSpeed.Mph.toString())) {
                    // Mph needs no conversion
                }
                else if (TextUtils.equals(getSettings().getWindSpeedUnitOr(WindSpeed.Kmh.toString()), WindSpeed.Knot.toString())) {
                    value = WeatherFormatter.toKnots(value);
                }
                else {
                    value = WeatherFormatter.toWindSpeedDefault(value);
                }
                break;
            case 2:
                if (TextUtils.equals(getSettings().getPressureUnitOr(Pressure.mbar.toString()), Pressure.mmHg.toString())) {
                    value = WeatherFormatter.toMmHg(value);
                }
                else if (TextUtils.equals(getSettings().getPressureUnitOr(Pressure.mbar.toString()), Pressure.inHg.toString())) {
                    value = WeatherFormatter.toInHg(value);
                }
                break;
        }

        return value;
    }

    /**
     * Colors for each chart type; any other type, including 0, falls back to the precipitation
     * pair.
     */
    private int getPrimaryColor() {

        switch (chartType) {
            case 1:
                return ContextCompat.getColor(context, R.color.fruit_salad);
            case 2:
                return ContextCompat.getColor(context, R.color.chelsea_gem);
            case 3:
                return ContextCompat.getColor(context, R.color.astral);
            case 4:
                return ContextCompat.getColor(context, R.color.laser);
            case 5:
                return ContextCompat.getColor(context, R.color.cornflower);
            default:
                return ContextCompat.getColor(context, R.color.fruit_salad);
        }

    }

    private int getSecondaryColor() {
        switch (chartType) {
            case 1:
                return ContextCompat.getColor(context, R.color.lima);
            case 2:
                return ContextCompat.getColor(context, R.color.olive);
            case 3:
                return ContextCompat.getColor(context, R.color.malibu);
            case 4:
                return ContextCompat.getColor(context, R.color.aqua);
            case 5:
                return ContextCompat.getColor(context, R.color.danube);
            default:
                return ContextCompat.getColor(context, R.color.lima);
        }
    }

    public boolean isFromGraphsScreen() {
        return fromGraphsScreen;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent event) {
        // Ignores a null event; unrelated settings leave the chart as it is.
        if (event == null) return;

        // && binds tighter than ||, so each pair matches a setting to its own chart type. The chart
        // is cleared and drawn again in the new unit.
        if(event.type == ChangeType.TEMPERATURE_UNIT_CHANGED && chartType == 5 || event.type == ChangeType.WIND_SPEED_UNIT_CHANGED && chartType == 3 ||
                event.type == ChangeType.PRESSURE_FORMAT_CHANGED && chartType == 2 || event.type == ChangeType.PRECIPITATION_FORMAT_CHANGED && chartType == 1){
            // The loading state is cleared before the redraw.
            getView().hideLoading();
            updateChart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        // Only a change to the shown address reloads it, redraws the chart and clears the loading
        // state.
        if (event.type == EventType.WEATHER_DATA_CHANGED) {
            long addressId = event.addressId;
            if (address != null && addressId == address.getId()) {
                address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
                updateChart();

                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        }
    }

    /**
     * A raw Comparator that orders entries by ascending y; Collections.max and Collections.min use
     * it to find the extreme entries.
     */
    static class ValueComparator implements Comparator {
        @Override
        public int compare(Object o, Object o2) {
            return compareValues((Entry) o, (Entry) o2);
        }

        public int compareValues(Entry v1, Entry v2) {
            if (v1 == null || v2 == null) {
                return -1;
            }
            if (v1.getY() > v2.getY())
                return 1;
            else if (v1.getY() == v2.getY())
                return 0;
            else
                return -1;

        }
    }
}
