/*
 * Turns coordinates into a named place. It sends a geocode request through an ApiResponseHandler
 * and registers itself as the GeoPlaceCallback. The response is parsed by ResponseParser, stored
 * in the repository, and forwarded to the listener. The WeatherManager created here is released
 * after either outcome.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.GeoPlace;

public class ReverseGeocoder implements GeoPlaceCallback {
    private final Context context;
    private final GeoPlaceListener listener;
    /**
     * Kept from fetchPlace because the response handler only passes back the raw body.
     */
    private double latitude, longitude;
    private WeatherManager dataManager;
    private ApiResponseHandler requestHandler;
    private WeatherRepository dao;

    public ReverseGeocoder(Context context, GeoPlaceListener listener) {
        this.dataManager = new WeatherManager();
        this.context = context;
        this.listener = listener;
        this.dataManager.init(context, WeatherManager.getApplicationId(context));
        this.dao = dataManager.getRepository();
    }

    /**
     * Overwrites the stored coordinates, so overlapping calls on one instance parse each response
     * with the latest coordinates.
     */
    public void fetchPlace(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        requestHandler = new ApiResponseHandler<>(context, this);
        requestHandler.enqueueRequest(dataManager.getDataService().requestGeocode(lat, lng));
    }

    @Override
    public void onSuccess(String data) {
        GeoPlace place = ResponseParser.parseGeoPlace(context, data, latitude, longitude);
        if (dao != null) dao.saveGeoPlace(place);
        if (listener != null) {
            // A parse failure reaches the listener as an error with an empty message.
            if (place != null) listener.onPlaceFound(place);
            else listener.onPlaceError("");
        }
        releaseDataManager();
    }

    @Override
    public void onError(String result) {
        // The service's error message is not passed on, and the listener always gets an empty
        // string.
        releaseDataManager();
        if (listener != null) listener.onPlaceError("");
    }

    private void releaseDataManager() {
        if (dataManager != null) dataManager.release(context);
    }
}
