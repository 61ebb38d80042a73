/*
 * Callback for weather requests, reporting either the response text or an error for an address id.
 */
package unnamed;

public interface WeatherCallback extends ApiCallback {
    void onWeatherLoaded(String weatherData, long addressId);

    void onWeatherError(String error, long addressId);
}
