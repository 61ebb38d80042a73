package unnamed;

/**
 * Marker of the callbacks that ApiResponseHandler answers: WeatherCallback, SearchCallback,
 * GeoPlaceCallback, AddressCallback and StringCallback.
 */
public interface ApiCallback {
}
