package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The app session: the settings store and the list of active places, one instance per process.
 * init must run (BaseApplication does it) before the settings are read.
 */
public class AddressRepository {
    private static AddressRepository instance;

    public static AddressRepository getInstance() {
        if (instance == null) {
            instance = new AddressRepository();
        }
        return instance;
    }

    public void init(Context context) {
        WeatherSettings.getInstance().init(context);
    }

    public WeatherSettings getSettings() {
        return WeatherSettings.getInstance();
    }

    public WeatherSettings getPreferences() {
        return WeatherSettings.getInstance();
    }

    public WeatherSettings getWeatherSettings() {
        return WeatherSettings.getInstance();
    }

    /**
     * The active places, in their list order: the order saved when the user last reordered the
     * home list (WeatherSettings.saveAddressMap), places not in it after those, by priority.
     */
    public List<Address> getAddresses() {
        List<Address> addresses = WeatherManager.getInstance().getRepository().getActiveAddresses();
        final Map<String, Integer> order = getSettings().getAddressMap();
        if (!order.isEmpty()) {
            Collections.sort(addresses, new Comparator<Address>() {
                @Override
                public int compare(Address first, Address second) {
                    return Integer.compare(positionOf(first), positionOf(second));
                }

                private int positionOf(Address address) {
                    Integer position = order.get(String.valueOf(address.getId()));
                    return position == null ? Integer.MAX_VALUE : position;
                }
            });
        }
        return addresses;
    }
}
