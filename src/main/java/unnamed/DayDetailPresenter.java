/*
 * Shows the details of one forecast day for one saved address. restoreState rebuilds the day, the
 * address and the time zone from a Bundle, and attachView then fills the header and starts
 * loadWeather. Both fetch callbacks, on success and on error alike, read the hour-by-hour entity
 * for that address and day back from the repository and pass it to the view. getDetailItems builds
 * the detail rows and keeps sunrise and sunset in fields for their getters.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.Hourly;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import com.zentevel.app.R;

public class DayDetailPresenter extends BasePresenter<DayDetailView> {
    /**
     * Day being shown, restored from the Bundle; together with address it must be set before any
     * fetch runs.
     */
    private DataDay dataDay;

    private Address address;

    /**
     * Zone id from the Bundle, used both for the weekday label and for the offset applied to the
     * sunrise and sunset times.
     */
    private String timeZone;

    /**
     * Unix times in seconds, set only when getDetailItems runs with a day present, and zero before
     * that.
     */
    private long sunrise;

    private long sunset;

    /**
     * Last hourly list read after a fetch; it may stay null, which getHourlyData hides from
     * callers.
     */
    private List<DataHour> hourlyData;

    /**
     * Entity read from the repository after each fetch, whether the fetch succeeded or failed.
     */
    private WeatherEntity weatherEntity;

    public DayDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(DayDetailView view) {
        super.attachView(view);
        if (getView() != null) {
            // The offline notice is only informational: loading still goes on, since both fetch
            // callbacks read stored data from the repository.
            if (!AppUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, ResourceUtils.getString(context, R.string.network_off), Toast.LENGTH_SHORT)
                        .show();
            }
            loadWeather();
            if (address != null) {
                getView().setLocationName(address.getAddressName());
            }
            if (dataDay != null) {
                // Day time is in seconds and is scaled to milliseconds; EEEE is the full weekday
                // pattern, applied in the restored zone.
                getView().setDayLabel(DateFormatUtils.formatInTimeZoneId(dataDay.getTime() * 1000L, timeZone, "EEEE"));
                getView().setSummary(dataDay.getSummary());
                getView().setColorResource(WeatherFormatter.getColorResource(dataDay.getIcon(), dataDay.getSummary()));
                getView().setIconResource(WeatherFormatter.getIconResource(dataDay.getIcon()));
            }
        }
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            if (state.containsKey("DATA_DAY")) {
                // Only keys present in the Bundle are read, so a missing key keeps the field's
                // current value.
                dataDay = state.getParcelable("DATA_DAY");
            }
            if (state.containsKey("ADDRESS")) {
                // Only the address id is stored in the Bundle; the Address itself is looked up
                // again in the repository.
                address = WeatherManager.getInstance().getRepository().getAddressById(state.getLong("ADDRESS"));
            }
            if (state.containsKey("TIME_ZONE")) {
                timeZone = state.getString("TIME_ZONE");
            }
        }
    }

    public void loadWeather() {
        // The request needs both the day and the address, so nothing happens until restoreState
        // has supplied them.
        if (dataDay != null && address != null) {
            if (getView() != null) {
                // The spinner is shown only when online, while both callbacks hide it
                // unconditionally.
                if (AppUtils.isNetworkAvailable(context)) {
                    getView().showProgress();
                }
                WeatherFetcher fetcher = new WeatherFetcher(context, new WeatherCallback() {
                    @Override
                    public void onWeatherLoaded(String requestedLocation, long addressId) {
                        // The view may detach while the request runs; in that case the result is
                        // dropped.
                        if (getView() != null) {
                            getView().hideProgress();

                            // The entity is read by address id and day time; the callback's own
                            // arguments are not used here.
                            weatherEntity = WeatherManager.getInstance().getRepository()
                                    .getHourlyByTimeWeather(address.getId(), dataDay.getTime());

                            showHourlyForecast();
                        }
                    }

                    @Override
                    public void onWeatherError(String requestedLocation, long addressId) {
                        if (getView() != null) {
                            getView().hideProgress();

                            // The same stored lookup runs on error, so data saved by an earlier
                            // fetch can still appear.
                            weatherEntity = WeatherManager.getInstance().getRepository()
                                    .getHourlyByTimeWeather(address.getId(), dataDay.getTime());
                            showHourlyForecast();
                        }
                        // Logging runs even when the view is gone.
                        ErrorLogger.logError(requestedLocation);
                    }

                });
                // The day's time selects which past day to fetch; the callbacks then look up the
                // same address id and time.
                fetcher.fetchHistoricalWeather(address.getLatitude(), address.getLongitude(), address.getId(), dataDay.getTime());
            }
        }
    }

    /**
     * Called only from the callbacks after their view check, so getView() is non-null here.
     */
    private void showHourlyForecast() {
        // Nothing is drawn unless the entity is flagged as hour-by-time data and carries an Hourly
        // block; the summary is then always set, but the list is shown only when it is non-empty.
        if (weatherEntity != null && weatherEntity.getIsHourlyByTime()) {
            Hourly hourly = weatherEntity.getHourly();
            if (hourly != null) {
                getView().setHourlySummary(WeatherFormatter.formatHourlySummary(hourly.getSummary(), context));
                hourlyData = hourly.getData();
                if (!WeatherFormatter.isListEmpty(hourlyData)) {
                    getView().showHourlyData(hourlyData);
                }
            }
        }
    }

    /**
     * Returns one row for each label that has a value: with a day present nine values are built,
     * so there are at most nine rows; with no day the value array is empty and the list comes back
     * empty.
     */
    public List<ItemWeatherDetailModel> getDetailItems() {
        List<ItemWeatherDetailModel> detailItems = new ArrayList<>();
        // Make items
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.weather_details_icons);
        String[] labels = ResourceUtils.getStringArray(context, R.array.weather_details_values);
        String[] stringValues = new String[]{};

        double humidity = Constants.DEFAULT_HUMIDITY;
        if (dataDay != null) {
            humidity = dataDay.getHumidity();

            DecimalFormat decimalFormat = new DecimalFormat("#0.##");
            String humidityStr = WeatherFormatter.formatHumidity(context, humidity, false);
            String precipitationStr = WeatherFormatter.formatPrecipIntensity(context,
                    dataDay.getPrecipIntensity(), decimalFormat, false);
            String windSpeed = WeatherFormatter.formatWindSpeed(context, dataDay.getWindSpeed(), false);
            String uvIndex = String.valueOf(dataDay.getOzone());

            String cloudCover = WeatherFormatter.formatCloudCover(dataDay.getCloudCover());

            String pressure = WeatherFormatter.formatPressure(context, dataDay.getPressure(),
                    decimalFormat, false, false);

            String dewPoint = WeatherFormatter.formatDewPoint(dataDay.getDewPoint());

            // The zone's offset is computed once and applied to both sun times.
            int timeZoneOffset = WeatherFormatter.getTimeZoneOffset(timeZone);

            // Kept in fields so that getSunrise and getSunset reflect the last rows built.
            sunrise = dataDay.getSunriseTime();
            sunset = dataDay.getSunsetTime();

            String sunriseStr;
            String sunsetStr;
            AddressRepository repository = AddressRepository.getInstance();
            // The user's 12-hour setting picks hh:mm a, which adds an AM/PM marker, over HH:mm.
            if (repository.getSettings().isFormatTime12h()) {
                // Seconds times 1000 gives milliseconds; for example, 3600 becomes 3600000.
                sunriseStr = DateFormatUtils.formatWithOffset(
                        sunrise * 1000, timeZoneOffset, "hh:mm a");

                sunsetStr = DateFormatUtils.formatWithOffset(
                        sunset * 1000, timeZoneOffset, "hh:mm a");
            } else {
                sunriseStr = DateFormatUtils.formatWithOffset(
                        sunrise * 1000, timeZoneOffset, "HH:mm");

                sunsetStr = DateFormatUtils.formatWithOffset(
                        sunset * 1000, timeZoneOffset, "HH:mm");
            }

            // The order must match the label and icon arrays: humidity, precipitation, wind,
            // sunrise, sunset, uvIndex, cloud cover, pressure, dew point.
            stringValues = new String[]{humidityStr, precipitationStr, windSpeed, sunriseStr,
                    sunsetStr, uvIndex, cloudCover, pressure, dewPoint};
        }

        // The loop stops at the shorter array; with 12 labels and 9 values, 9 rows are made.
        for (int i = 0; i < labels.length && i < stringValues.length; i++) {
            ItemWeatherDetailModel item = null;

            // Row 0 takes an icon chosen from the humidity value instead of the typed array; every
            // other row falls back to ic_sunrise when the array has no resource at that index.
            if (i == 0) {
                item = new ItemWeatherDetailModel(WeatherFormatter.getHumidityIcon(humidity),
                        stringValues[i], labels[i]);
            } else {
                item = new ItemWeatherDetailModel(typedArray.getResourceId(i, R.drawable.ic_sunrise),
                        stringValues[i], labels[i]);
            }

            detailItems.add(item);
        }

        // The TypedArray is released after the loop and must not be read afterwards.
        typedArray.recycle();
        return detailItems;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<DataHour> getHourlyData() {
        // Callers never get null: an empty list is returned when no hourly data was loaded.
        return hourlyData == null ? new ArrayList<DataHour>() : hourlyData;
    }

}
