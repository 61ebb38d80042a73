/*
 * Turns JSON responses into model objects with Gson. parseGeoPlace reads a geocoding response and
 * builds a GeoPlace from the first result. It uses two helpers that assemble a full address and a
 * region name from the result's address components. Whether the full or the short address becomes
 * the full-address field depends on the device locale. Both helpers fall back to the result's
 * formatted address when reading the components fails.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.AddressLocation;
import com.zentevel.weathersdk.models.CurrentLocation;
import com.zentevel.weathersdk.models.GeoPlace;
import com.zentevel.weathersdk.models.search.Components;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class ResponseParser {

    /**
     * Returns null for null input or for a JsonSyntaxException. Other exceptions propagate to the
     * caller.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        if (json == null) return null;
        try {
            // TypeToken only wraps the class here, so generic type parameters of cls are not
            // captured.
            return new Gson().fromJson(json, TypeToken.get(cls).getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty GeoPlace when the response has no results, and null on any parse failure.
     * The coordinates come from the request, not from the response.
     */
    public static GeoPlace parseGeoPlace(Context context, String content, double latitude, double longitude) {
        try {
            GeoPlace place = new GeoPlace();
            CurrentLocation currentLocation;
            currentLocation = new Gson().fromJson(content, CurrentLocation.class);

            if (currentLocation.results != null && !currentLocation.results.isEmpty()) {
                String fullAddress = buildFullAddress(currentLocation.results.get(0));
                String shortAddress = buildRegionName(currentLocation.results.get(0));
                String address = LocaleUtils.isDefaultLocale(context) ? fullAddress : shortAddress;
                // The pattern keeps four decimals with no required integer digit, so 21.028511
                // becomes "21.0285" and 0.5 becomes ".5000". The decimal separator follows the
                // default locale.
                DecimalFormat df = new DecimalFormat("#.0000");
                place.setLatitude(df.format(latitude));
                place.setLongitude(df.format(longitude));
                place.setFull_address_name(address);
                place.setShort_address_name(shortAddress);
            }
            return place;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Appends the first-level administrative area and then the country in component order. For
     * example "Hanoi" and "Vietnam" give "Hanoi, Vietnam".
     */
    private static String buildRegionName(AddressLocation currentLocation) {
        try {
            StringBuilder result = new StringBuilder();
            ArrayList<Components> addressComponents = currentLocation.address_components;
            for (int i = 0; i < addressComponents.size(); i++) {
                if (addressComponents.get(i).types.contains("administrative_area_level_1")) {
                    result.append(addressComponents.get(i).long_name);
                }
                if (addressComponents.get(i).types.contains("country")) {
                    result.append(", ");
                    result.append(addressComponents.get(i).long_name);
                }
            }
            return result.toString().trim();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return currentLocation.formatted_address;
        }
    }

    /**
     * Joins the long names of all components with ", " in response order, so "12", "Main St",
     * "Hanoi" gives "12, Main St, Hanoi". A null component list falls back to formatted_address.
     */
    private static String buildFullAddress(AddressLocation currentLocation) {
        try {
            StringBuilder result = new StringBuilder();
            ArrayList<Components> addressComponents = currentLocation.address_components;
            for (int i = 0; i < addressComponents.size(); i++) {
                try {
                    if (!result.toString().isEmpty()) result.append(", ");
                    result.append(addressComponents.get(i).long_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result.toString().trim();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return currentLocation.formatted_address;
        }
    }
}
