package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;

import java.util.List;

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

    /** The active places, in their list order. */
    public List<Address> getAddresses() {
        return WeatherManager.getInstance().getRepository().getActiveAddresses();
    }
}
