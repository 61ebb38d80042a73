/*
 * Supplies the hourly forecast screen for one address, which restoreState restores by id from a
 * saved Bundle. Until an address is found, the list getters and getTimezone return null and
 * refresh sends a null name. refresh pushes the address name and, when hourly data exists, the
 * hourly summary to the attached view. The hourly and daily lists are slices of the entity's lists
 * that the caller reads through the getters.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.Hourly;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class HourlyForecastPresenter extends BasePresenter<HourlyForecastView> {

    /**
     * Assigned only in restoreState and null until a repository lookup succeeds.
     */
    private Address address;

    public HourlyForecastPresenter(Context context) {
        super(context);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ADDRESS_ID")) {
                long addressId = savedInstanceState.getLong("ADDRESS_ID");
                // A null result from the repository leaves the address unset.
                address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
            }
        }
    }

    /**
     * Returns the 24 entries at indexes 1 to 24, skipping the first. A list of 48 hours yields
     * entries 1..24, and a list of 24 yields null because at least 25 are needed. A null at any
     * level also yields null. The result is a subList view backed by the entity's list.
     */
    public List<DataHour> getHourlyData() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                Hourly hourly = weatherEntity.getHourly();
                if (hourly != null) {
                    if (!WeatherFormatter.isNullOrEmpty(hourly.getData())) {
                        if (hourly.getData().size() >= 25) {
                            return hourly.getData().subList(1, 25);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first two daily entries (indexes 0 and 1) when at least two exist; otherwise it
     * returns null. This is a subList view, so it reflects the underlying list.
     */
    public List<DataDay> getDailyData() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                if (weatherEntity.getDaily() != null) {
                    if (!WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
                        if (weatherEntity.getDaily().getData().size() >= 2) {
                            return weatherEntity.getDaily().getData().subList(0, 2);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null when there is no address or no weather entity.
     */
    public String getTimezone() {
        String timezone = null;
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                timezone = weatherEntity.getTimezone();
            }
        }
        return timezone;
    }

    /**
     * Unlike the daily screen, the summary is pushed only when the hourly data list is non-empty.
     * With an empty list the view keeps its previous summary.
     */
    private void showHourlySummary() {
        if (address != null && address.getWeatherEntity() != null) {
            Hourly hourly = address.getWeatherEntity().getHourly();
            if (hourly != null) {
                if (!WeatherFormatter.isNullOrEmpty(hourly.getData())) {
                    getView().showSummary(hourly.getSummary());
                }
            }
        }
    }

    /**
     * getView() is used without a null check, so the view must be attached first.
     */
    public void refresh() {
        String addressValue = null;
        if (address != null) {
            addressValue = address.getAddressName();
        }
        getView().showAddressName(addressValue);
        showHourlySummary();
    }
}
