package unnamed;

import com.zentevel.weathersdk.models.Address;

/**
 * Pager view that shows one address at a time and also receives radar-type changes.
 */
public interface AddressPagerView extends AddressView, RadarTypeListener {

    /**
     * Shows the given address.
     */
    void showAddress(Address address);

    /**
     * Called with true when more than one address is available.
     */
    void setAddressLoading(boolean loading);
}
