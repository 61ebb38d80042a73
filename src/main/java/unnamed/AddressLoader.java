package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.zentevel.weathersdk.models.Address;

import java.util.List;

/**
 * Resolves the place a widget shows. A stored place that is still active is kept; otherwise the
 * current location, else the first active place, is taken and stored for the widget. Next and
 * previous step through the active places and redraw that widget.
 */
public class AddressLoader {
    private final WeatherRepository repository;

    public AddressLoader(WeatherRepository repository) {
        this.repository = repository;
    }

    /** The place at this position among the active places. */
    public Address getAddress(Context context, int index, int appWidgetId) {
        List<Address> addresses = addresses();
        if (index >= 0 && index < addresses.size()) {
            return addresses.get(index);
        }
        return fallback(context, addresses, appWidgetId);
    }

    /** The active place with this id. */
    public Address getAddress(Context context, long addressId, int appWidgetId) {
        List<Address> addresses = addresses();
        int index = AddressStore.indexOf(addresses, addressId);
        return index >= 0 ? addresses.get(index) : fallback(context, addresses, appWidgetId);
    }

    public Address findAddress(Context context, long addressId, int appWidgetId) {
        return getAddress(context, addressId, appWidgetId);
    }

    public Address loadAddress(Context context, long addressId, int appWidgetId) {
        return getAddress(context, addressId, appWidgetId);
    }

    public Address resolveAddress(Context context, Address address, int appWidgetId) {
        return getAddress(context, address == null || address.getId() == null ? 0L : address.getId(), appWidgetId);
    }

    public void showNext(Context context, int appWidgetId, Class provider) {
        step(context, appWidgetId, provider, 1);
    }

    public void showPrevious(Context context, int appWidgetId, Class provider) {
        step(context, appWidgetId, provider, -1);
    }

    private void step(Context context, int appWidgetId, Class provider, int direction) {
        List<Address> addresses = addresses();
        if (addresses.isEmpty()) {
            return;
        }
        int index = AddressStore.indexOf(addresses, AddressStore.getAddressId(context, appWidgetId));
        if (index < 0) {
            index = addresses.indexOf(fallback(context, addresses, appWidgetId));
        }
        index = (index + direction + addresses.size()) % addresses.size();
        AddressStore.setAddressId(context, appWidgetId, addresses.get(index).getId());
        Intent update = new Intent(context, provider);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        context.sendBroadcast(update);
    }

    private Address fallback(Context context, List<Address> addresses, int appWidgetId) {
        if (addresses.isEmpty()) {
            return null;
        }
        Address current = repository().getCurrentAddress();
        int index = current == null ? -1 : AddressStore.indexOf(addresses, current.getId());
        Address address = addresses.get(Math.max(index, 0));
        AddressStore.setAddressId(context, appWidgetId, address.getId());
        return address;
    }

    private List<Address> addresses() {
        return repository().getActiveAddresses();
    }

    /**
     * The widgets release their own manager after each pass while keeping this loader, so the
     * app's open repository is read whenever there is one.
     */
    private WeatherRepository repository() {
        WeatherRepository shared = WeatherManager.getInstance().getRepository();
        return shared != null ? shared : repository;
    }
}
