/*
 * Supplies the daily forecast screen with data for one address, which restoreState looks up by id
 * from a saved Bundle. restoreState has to run first: until it finds an address, the getters
 * return null or 0 and refresh sends a null name. refresh pushes the address name and the daily
 * summary to the attached view. The caller reads the day list and the timezone separately through
 * the getters.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Daily;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class DailyForecastPresenter extends BasePresenter<DailyForecastView> {

    /**
     * Set only by restoreState. It stays null when the Bundle lacks the key or the repository has
     * no address with that id.
     */
    private Address address;

    public DailyForecastPresenter(Context context) {
        super(context);
    }

    /**
     * Returns the seven entries at indexes 1 to 7, skipping the first one. With 10 days you get
     * indexes 1..7, while a list of 7 gives null. A null address, entity, daily block or data list
     * also gives null. The result is a subList view over the entity's own list.
     */
    public List<DataDay> getDailyData() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                if (weatherEntity.getDaily() != null) {
                    if (!WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
                        if (weatherEntity.getDaily().getData().size() >= 8) {
                            return weatherEntity.getDaily().getData().subList(1, 8);
                        }
                    }
                }
            }
        }
        return null;
    }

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

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ADDRESS_ID")) {
                long addressId = savedInstanceState.getLong("ADDRESS_ID");
                // The repository lookup may return null, which leaves the presenter without an
                // address.
                address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
            }
        }
    }

    public void refresh() {
        String addressValue = null;
        if (address != null) {
            addressValue = address.getAddressName();
        }
        // getView() is not null-checked here, so a view must be attached before refresh is called.
        getView().showAddressName(addressValue);
        showDailySummary();
    }

    /**
     * The summary is sent only when the address has an entity with a daily block; otherwise the
     * view keeps whatever summary it showed before.
     */
    private void showDailySummary() {
        if (address != null && address.getWeatherEntity() != null) {
            Daily daily = address.getWeatherEntity().getDaily();
            if (daily != null) {
                getView().showSummary(daily.getSummary());
            }
        }
    }

    /**
     * 0 stands for "no address" to callers such as code that saves state.
     */
    public long getAddressId() {
        long addressId = 0;
        if (address != null) {
            addressId = address.getId();
        }
        return addressId;
    }
}
