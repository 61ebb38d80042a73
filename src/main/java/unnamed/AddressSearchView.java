/*
 * Callbacks the address search presenter uses to show results, switch the search-online hint and
 * confirm a save.
 */
package unnamed;

import com.zentevel.weathersdk.models.search.AddressComponent;

import java.util.List;

public interface AddressSearchView extends ProgressView {
    void showAddresses(List<AddressComponent> list);

    void setSearchOnlineHintVisibility(int visibility);

    void onAddressSaved();
}
