/*
 * Serves current and historical weather for a stored address. Each method first checks for
 * repository data younger than 15 minutes. On a cache hit it reports success with an empty string,
 * and on a miss it requests fresh data through ApiResponseHandler, which stores it before
 * notifying. Both paths release the fetcher's WeatherManager after notifying, and the manager's
 * services are initialized lazily on the first network request.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

public class WeatherFetcher {
    private final Context context;
    private final WeatherCallback callback;
    /**
     * Created per fetcher and initialized in the constructor. Requests that start after a release
     * depend on WeatherManager allowing reuse.
     */
    private WeatherManager dataManager = new WeatherManager();
    private ApiResponseHandler requestHandler;

    public WeatherFetcher(Context context, WeatherCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dataManager.init(context, WeatherManager.getApplicationId(context));
    }

    public void fetchWeather(double lat, double lng, long addressId) {
        // Without a repository there is no cache to check, so the data is always requested from
        // the network.
        if (dataManager.getRepository() != null) {
            boolean useCachedData = true;
            Address address = dataManager.getRepository().getAddressById(addressId);

            // check weather data in db
            if (address != null) {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                if (weatherEntity == null || weatherEntity.getCurrently() == null) {
                    useCachedData = false;
                } else if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 15 * 60 * 1000) {
                    useCachedData = false;
                } else {
                    // Stored coordinates that are 1 km or more from the address's current
                    // coordinates invalidate the cache.
                    if (isLocationChanged(address, weatherEntity)) useCachedData = false;
                }
            } else useCachedData = false;

            if (useCachedData) {
                ErrorLogger.logMessage("Use data in DB");
                // An empty string tells the caller to read the weather from the repository, since
                // no response body exists.
                if (callback != null) callback.onWeatherLoaded("", addressId);
                releaseDataManager();
                return;
            }
        }

        // The wrapper forwards to the caller and then releases this fetcher's manager.
        requestHandler = new ApiResponseHandler<>(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weatherData, long addressId) {
                if (callback != null) callback.onWeatherLoaded(weatherData, addressId);
                releaseDataManager();
            }

            @Override
            public void onWeatherError(String error, long addressId) {
                if (callback != null) callback.onWeatherError(error, addressId);
                releaseDataManager();
            }
        });

        // Services are set up only when a request is actually needed, not in the constructor.
        if (dataManager.getDataService() == null) dataManager.initServices(context);
        requestHandler.setLocationId(addressId);
        requestHandler.enqueueRequest(dataManager.getDataService().requestForecast(lat, lng));
    }

    /**
     * The cache is keyed by both address and exact time, so a different time always triggers a
     * network request.
     */
    public void fetchHistoricalWeather(double lat, double lng, long addressId, long timeMilliSeconds) {
        if (dataManager.getRepository() != null) {
            boolean useCachedData = true;
            WeatherEntity weatherEntity = dataManager.getRepository().getHourlyByTimeWeather(addressId, timeMilliSeconds);
            if (weatherEntity == null) useCachedData = false;
            else if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 15 * 60 * 1000)
                useCachedData = false;
            if (useCachedData) {
                ErrorLogger.logMessage("Use data in DB");
                if (callback != null) callback.onWeatherLoaded("", addressId);
                releaseDataManager();
                return;
            }
        }

        requestHandler = new ApiResponseHandler<>(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weatherData, long addressId) {
                if (callback != null) callback.onWeatherLoaded(weatherData, addressId);
                releaseDataManager();
            }

            @Override
            public void onWeatherError(String error, long addressId) {
                if (callback != null) callback.onWeatherError(error, addressId);
                releaseDataManager();
            }
        });

        if (dataManager.getDataService() == null) dataManager.initServices(context);
        requestHandler.setLocationId(addressId);
        // A time of 0 would make the handler store the result as a regular forecast instead of
        // hourly data.
        requestHandler.setHourlyTime(timeMilliSeconds);
        requestHandler.enqueueRequest(dataManager.getDataService().requestHistoricalForecast(lat, lng, timeMilliSeconds));
    }

    /**
     * Moving 0.01 degrees of latitude, about 1.1 km, counts as a change. Moves under 1000 m do
     * not.
     */
    private boolean isLocationChanged(Address current, WeatherEntity entity) {
        if (current != null && entity != null) {
            Location currentLocation = new Location("");
            currentLocation.setLatitude(current.getLatitude());
            currentLocation.setLongitude(current.getLongitude());

            Location entityLocation = new Location("");
            entityLocation.setLatitude(entity.getLatitude());
            entityLocation.setLongitude(entity.getLongitude());

            float distance = currentLocation.distanceTo(entityLocation);
            if (distance >= 1000) {
                ErrorLogger.logMessage("distanceTo > 500m : " + distance);
                return true;
            }
        }
        return false;
    }

    private void releaseDataManager() {
        if (dataManager != null) dataManager.release(context);
    }
}
