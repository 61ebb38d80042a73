package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permission and provider state.
 */
public class LocationUtils {
    /** MainActivity.onRequestPermissionsResult handles this request code. */
    static final int REQUEST_LOCATION_PERMISSION = 1004;

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for location access; the context must be an Activity. */
    public static void requestLocationPermission(Context context) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    public static boolean isLocationEnabled(Context context) {
        return AppUtils.isLocationEnabled(context);
    }

    /** A location can be had: access is granted and a provider is on. */
    public static boolean isLocationAvailable(Context context) {
        return hasLocationPermission(context) && isLocationEnabled(context);
    }
}
