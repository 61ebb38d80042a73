/*
 * Keeps a position into AddressRepository's address list and pushes the address at that position
 * to an attached AddressPagerView. Every navigation method reloads the list, then either moves the
 * index (wrapping at both ends) or looks it up by id, and finishes in showCurrentAddress, which
 * clamps the index and records the shown address's id. While a view is attached, the presenter
 * listens on the default EventBus and re-shows the current address when unit or time-format change
 * events arrive.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class AddressPagerPresenter extends BasePresenter<AddressPagerView> {

    /**
     * Id of the address last shown; it starts as the constructor's argument and is overwritten by
     * showCurrentAddress.
     */
    private long addressId = 0;
    private List<Address> addresses = new ArrayList<>();
    private double latitude = Constants.DEFAULT_VALUE;
    private double longitude = Constants.DEFAULT_VALUE;
    /**
     * Position in the repository list, kept in step with addressId by showCurrentAddress and
     * reloadAddressIndex.
     */
    private int addressIndex = 0;

    private String addressName = "";
    private String addressLabel = "";

    public AddressPagerPresenter(Context context, long addressId) {
        super(context);
        this.addressId = addressId;
    }

    @Override
    public void attachView(AddressPagerView view) {
        super.attachView(view);
        // Registration is needed for onMessageEventSettings to receive events, and detachView
        // unregisters before the view is dropped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Reloads the addresses in the home list's order, the order the index was taken in, and does
     * nothing while that list is empty. An index past its end is clamped to the last address.
     */
    public void showCurrentAddress() {
        try {
            addresses = AddressRepository.getInstance().getAddresses();
            if (!addresses.isEmpty()) {
                if(addressIndex >= addresses.size()){
                    addressIndex = addresses.size() -1;
                }
                Address address = addresses.get(addressIndex);
                // Recording the id lets reloadAddressIndex find the same address again if the list
                // order later changes.
                addressId = address.getId();
                if (getView() != null) {
                    getView().showAddress(address);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Looks up the stored id in a fresh list and shows it. If the id is absent, the index is left
     * unchanged and nothing is shown.
     */
    public void reloadAddressIndex() {
        refreshAddresses();
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address != null) {
                    try {
                        if (address.getId() == addressId) {
                            addressIndex = i;
                            showCurrentAddress();
                            break;
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Loading is set to true only for more than one address, so a size of 2 gives true and a size
     * of 1 or 0 gives false.
     */
    private void refreshAddresses() {
        addresses = AddressRepository.getInstance().getAddresses();
        if (getView() != null && addresses != null) {
            if (addresses.size() > 1) {
                getView().setAddressLoading(true);
            } else {
                getView().setAddressLoading(false);
            }
        }
    }

    public void selectAddressById(long addressId) {
        refreshAddresses();
        if (addresses != null) {
            if (getView() != null) {
                for (int i = 0; i < addresses.size(); i++) {
                    // If no address matches, the index keeps its old value and that address is
                    // shown again.
                    if (addresses.get(i).getId() == addressId) {
                        addressIndex = i;
                        break;
                    }
                }
                showCurrentAddress();
            }
        }
    }


    /**
     * Wraps forward: with 3 addresses, index 2 becomes 0. Nothing happens without an attached
     * view.
     */
    public void showNextAddress() {
        addresses = AddressRepository.getInstance().getAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            if (getView() != null) {

                if (addressIndex < addresses.size() -1) {
                    addressIndex++;
                } else {
                    addressIndex = 0;
                }
                showCurrentAddress();
            }
        }
    }

    public void showPreviousAddress() {
        addresses = AddressRepository.getInstance().getAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            if (getView() != null) {
                // Wraps backward: index 0 becomes size - 1, so with 3 addresses it becomes 2.
                if (addressIndex > 0) {
                    addressIndex = addressIndex - 1;
                } else {
                    addressIndex = addresses.size() - 1;

                }
                showCurrentAddress();
            }
        }
    }

    /**
     * Delivered on the main thread, so showCurrentAddress can update the view directly. Other
     * change types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent e) {
        if (e != null) {
            switch (e.type) {
                case WIND_SPEED_UNIT_CHANGED:
                case TEMPERATURE_UNIT_CHANGED:
                case TIME_FORMAT_CHANGED:
                    showCurrentAddress();
                    break;
            }
        }

    }


}
