/*
 * Callback for a reverse-geocoding request that receives the raw response, plus a listener type
 * for the parsed place.
 */
package unnamed;

import com.zentevel.weathersdk.models.GeoPlace;

public interface GeoPlaceCallback extends ApiCallback {
    void onSuccess(String data);

    void onError(String result);

    interface GeoPlaceListener {
        void onPlaceFound(GeoPlace data);

        void onPlaceError(String error);
    }
}
