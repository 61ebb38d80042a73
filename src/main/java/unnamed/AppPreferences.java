/*
 * Stores two values through PrefsHelper: a first-open flag that reads as true until set, and the
 * last known coordinates as a JSON object with "latitude" and "longitude". Reading the location
 * gives null when nothing is stored or the stored text cannot be parsed.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {

	public static boolean isFirstAppOpened(Context context) {
		return PrefsHelper.getBoolean(context, "FIRST_APP_OPENED", true);
	}
	
	public static void setFirstAppOpened(Context context, boolean value) {
		PrefsHelper.putBoolean(context, "FIRST_APP_OPENED", value);
	}

    public static Location getLastLocation(Context context) {
        String locationString = PrefsHelper.getString(context, "KEY_LAST_LOCATION", "");
        if (!locationString.isEmpty()) {
            try {
                JSONObject location = new JSONObject(locationString);
                double lat = location.getDouble("latitude");
                double lon = location.getDouble("longitude");
                // The Location gets an empty provider name, and only latitude and longitude are
                // restored; time, accuracy and altitude are left at their defaults.
                Location res = new Location("");
                res.setLatitude(lat);
                res.setLongitude(lon);
                return res;
            }catch (JSONException e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void saveLastLocation(Context context, double lat, double lon) {
        try{
            JSONObject location = new JSONObject();
            location.put("latitude", lat);
            location.put("longitude", lon);
            PrefsHelper.putString(context, "KEY_LAST_LOCATION", location.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
