package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which place each home-screen widget shows, kept per widget id in the preferences, and the marks
 * of the refreshes under way. The widgets read the place as an address id, as its index among the
 * active places, or as the Address itself; all three come from the one stored id.
 */
public class AddressStore {
    private static final String KEY_WIDGET_ADDRESS = "KEY_WIDGET_ADDRESS_";
    private static final String KEY_WIDGET_TALL = "KEY_WIDGET_TALL";

    /** Ids (as text) of the places whose weather is being fetched for a widget. */
    public static final Set<String> refreshingAddressIds = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> pendingAddressIds = refreshingAddressIds;
    public static final Set<String> pendingIds = refreshingAddressIds;
    public static final Set<String> refreshingIds = refreshingAddressIds;
    public static final Set<String> ignoredAddressIds = refreshingAddressIds;

    public static final Set<String> loadedAddressIds = Collections.synchronizedSet(new HashSet<String>());
    /** Places whose last fetch failed while they had no weather stored. */
    public static final Set<String> failedAddressIds = Collections.synchronizedSet(new HashSet<String>());
    /** Widgets whose hourly or daily list was tapped to show its next rows. */
    public static final Set<String> hourlyNextWidgetIds = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> dailyNextWidgetIds = Collections.synchronizedSet(new HashSet<String>());

    /** Widget id to the place id its refresh button is fetching. */
    private static final Map<Integer, String> refreshingWidgets = Collections.synchronizedMap(new HashMap<Integer, String>());

    /** The stored place id of a widget; 0 when none was stored yet. */
    public static long getAddressId(Context context, int appWidgetId) {
        return PrefsHelper.getLong(context, KEY_WIDGET_ADDRESS + appWidgetId, 0L);
    }

    public static long getAddressForWidget(Context context, int appWidgetId) {
        return getAddressId(context, appWidgetId);
    }

    public static void setAddressId(Context context, int appWidgetId, long addressId) {
        PrefsHelper.putLong(context, KEY_WIDGET_ADDRESS + appWidgetId, addressId);
    }

    /** The position of the widget's place among the active places; -1 when it is not one of them. */
    public static int getCurrentAddressIndex(Context context, int appWidgetId) {
        return indexOf(activeAddresses(), getAddressId(context, appWidgetId));
    }

    /** The widget's stored place, read from the app's database; null when none is stored. */
    public static Address loadAddress(Context context, int appWidgetId) {
        long addressId = getAddressId(context, appWidgetId);
        WeatherRepository repository = WeatherManager.getInstance().getRepository();
        return addressId == 0 || repository == null ? null : repository.getAddressById(addressId);
    }

    /** After a reboot no fetch is under way; every widget is drawn again from its stored place. */
    public static void loadAddresses(Context context) {
        refreshingAddressIds.clear();
        refreshingWidgets.clear();
        WeatherFormatter.updateAllWidgets(context);
    }

    public static void setWidgetTall(Context context, boolean tall) {
        PrefsHelper.putBoolean(context, KEY_WIDGET_TALL, tall);
    }

    /** Marks the widget's refresh button busy while its place is fetched. */
    public static void markRefreshing(int appWidgetId, String addressId) {
        refreshingAddressIds.add(addressId);
        refreshingWidgets.put(appWidgetId, addressId);
    }

    public static boolean isRefreshing(int appWidgetId) {
        String addressId = refreshingWidgets.get(appWidgetId);
        return addressId != null && refreshingAddressIds.contains(addressId);
    }

    /** A fetch of the place ended: its marks are cleared for every widget. */
    public static void onAddressUpdated(String addressId) {
        refreshingAddressIds.remove(addressId);
        synchronized (refreshingWidgets) {
            refreshingWidgets.values().removeAll(Collections.singleton(addressId));
        }
    }

    static List<Address> activeAddresses() {
        WeatherRepository repository = WeatherManager.getInstance().getRepository();
        return repository == null ? Collections.<Address>emptyList() : repository.getActiveAddresses();
    }

    static int indexOf(List<Address> addresses, long addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() != null && addresses.get(i).getId() == addressId) {
                return i;
            }
        }
        return -1;
    }
}
