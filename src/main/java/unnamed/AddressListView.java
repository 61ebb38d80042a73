/*
 * Display callbacks the address list presenter drives: rows, refresh, scrolling, clocks,
 * highlights, the per-address menu and the detail screen.
 */
package unnamed;

import com.zentevel.app.models.AddressItem;
import com.zentevel.weathersdk.models.Address;

import java.util.List;

public interface AddressListView extends BaseView {

    void showAddressList(List<AddressItem> addressItems);

    void showCurrentLocationPrompt();

    void refreshList();

    void showAddressDetail(long addressId);

    void scrollToLastItem();

    /**
     * An index of -1 means that no row's dialog is open.
     */
    void updateClock(int index);

    void highlightItem(int index);

    void showAddressLoaded(long addressId);

    void showAddressMenu(Address address, int index);

}
