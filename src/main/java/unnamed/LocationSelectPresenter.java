/*
 * Backs a screen for choosing which saved addresses get severe weather warnings. attachView shows
 * the master switch, getSelectedAddresses merges the address list with the stored selected ids,
 * and saveSelectedAddresses writes the ticked ids back. Turning the feature on or off also starts
 * or cancels its scheduled alarm.
 */
package unnamed;

import android.content.Context;

import com.zentevel.app.models.LocationSelect;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectPresenter extends BasePresenter<ToggleView> {

    public LocationSelectPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(ToggleView view) {
        super.attachView(view);
        if (view != null) {
            view.setToggleState(getSettings().isSevereWeatherWarningEnable());
        }
    }

    public List<LocationSelect> getSelectedAddresses() {
        List<LocationSelect> addresses = new ArrayList<>();
        List<Address> weatherAddresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isListEmpty(weatherAddresses)) {
            List<Long> selectedAddress = getSettings().getSevereWeatherWarningLocationIds();
            for (Address address : weatherAddresses) {
                LocationSelect location = new LocationSelect();
                location.setAddressId(address.getId());
                location.setFormattedAddress(address.getAddressName());
                if (selectedAddress != null) {
                    for (Long addressId : selectedAddress) {
                        // The id comparison tolerates nulls: a null address id matches a null
                        // entry in the stored list, and matching stops at the first hit.
                        if (address.getId() != null ? address.getId().equals(addressId) : addressId == null) {
                            location.setSelected(true);
                            break;
                        }
                    }
                    addresses.add(location);
                }
            }
        }

        return addresses;
    }

    public void saveSelectedAddresses(List<LocationSelect> addresses) {
        // When WeatherFormatter.isListEmpty reports the list empty, the stored ids are left as
        // they were.
        if (!WeatherFormatter.isListEmpty(addresses)) {
            List<Long> selectedIds = new ArrayList<>();
            for (LocationSelect location : addresses) {
                // Only ticked rows are kept, so unticked ones drop out of the stored list.
                if (location.isSelected()) {
                    selectedIds.add(location.getAddressId());
                }
            }
            getSettings().setSevereWeatherWarningLocationIds(selectedIds);
        }
    }

    public void setLocationEnabled(boolean enabled) {
        // The flag is saved before the alarm is started or cancelled.
        getSettings().setSevereWeatherWarningEnable(enabled);
        if (enabled) {
            NotificationController.startSevereWeatherAlarm(context);
        } else {
            NotificationController.cancelSevereWeatherAlarm(context);
        }
    }
}
