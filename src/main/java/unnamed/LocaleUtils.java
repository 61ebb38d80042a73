package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.search.Components;
import com.zentevel.weathersdk.models.search.AddressComponent;

import java.util.Locale;

/**
 * Which form of place names fits the language in use, and country names of search results.
 */
public class LocaleUtils {

    /** True while the app shows the device's own language (setting "auto" or that same language). */
    public static boolean isDefaultLocale(Context context) {
        String language = LocaleHelper.getLanguage(context);
        return "auto".equalsIgnoreCase(language)
                || LocaleHelper.toLocale(language).getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** Full addresses from the device's location are named in the device's own language. */
    public static boolean isFullAddressLocale(Context context) {
        return isDefaultLocale(context);
    }

    /** The long name of the result's "country" component; else the last part of its address. */
    public static String countryNameOf(AddressComponent component) {
        if (component.address_components != null) {
            for (Components part : component.address_components) {
                if (part.types != null && part.types.contains("country")) {
                    return part.long_name;
                }
            }
        }
        String address = component.formatted_address == null ? "" : component.formatted_address;
        return address.substring(address.lastIndexOf(',') + 1).trim();
    }
}
