/*
 * Presents the saved address list. It builds one AddressItem row per repository address, starts
 * weather fetches, and reacts to EventBus settings and data events. While a view is attached, a
 * repeating Handler task refreshes weather for the active addresses and the presenter is
 * subscribed to the bus; detachView undoes both, so attachView and detachView must be called in
 * pairs. Data events redraw the list, scroll to a newly appended last row, and restart the ongoing
 * notification when the first address's weather changes. A click opens one of two reusable
 * dialogs, and the click handler and the dialog listeners share isDialogShowing, selectedIndex and
 * selectedAddress.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.zentevel.app.models.AddressItem;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zentevel.app.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class AddressListPresenter extends BasePresenter<AddressListView> {

    /**
     * First address cached by the last getAddressItems call that had data; a weather change for
     * its id restarts the ongoing notification.
     */
    private Address firstAddress;

    /**
     * Time of the last accepted refresh, taken from SystemClock.elapsedRealtime; a start value of
     * 0 lets the first call through unless the device booted less than 2000 ms ago.
     */
    private long lastClickTime = 0;
    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the
     * presenter, so periodicUpdate runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * True while a dialog opened by onAddressClicked is up. During that time, clicks only
     * highlight rows, and events pass selectedIndex to the view instead of -1.
     */
    private boolean isDialogShowing = false;
    private MaterialDialog addressDialog;
    private MaterialDialog currentAddressDialog;
    /**
     * The dialogs are reused, so their listeners read this index and selectedAddress at click
     * time; both must be set before a dialog is shown.
     */
    private int selectedIndex;
    private Address selectedAddress;

    /**
     * Set by the delete button and read, then reset, by the dismiss listener, so the removed row
     * isn't highlighted again.
     */
    private boolean addressConfirmed;
    /**
     * Together with lastAddressId, holds the size and last row id seen most recently; comparing
     * against them separates an appended address, which gets scrolled to, from a rebuilt list.
     */
    private int lastListSize = 0;
    private long lastAddressId;
    /**
     * Set by a click on row 0, or by a refresh where the list went to or from empty;
     * onItemsRefreshed uses it to restart the ongoing notification and then clears it.
     */
    private boolean isNeedRefresh = false;
    /**
     * Launch extras; set to null once the pending address has been opened.
     */
    private Bundle arguments;

    // refreshes the weather of all addresses every 15 minutes
    private final Runnable periodicUpdate = new Runnable() {
        @Override
        public void run() {
            fetchWeatherForAddresses(WeatherManager.getInstance().getRepository().getActiveAddresses());
            // Reschedules itself after 1000 * 60 * 15 = 900000 ms; the chain stops only when
            // detachView removes the callback.
            handler.postDelayed(periodicUpdate, 1000 * 60 * 15);
        }
    };

    public AddressListPresenter(Context context, Bundle extras) {
        super(context);
        this.arguments = extras;
    }

    @Override
    public void attachView(AddressListView view) {
        super.attachView(view);
        // post runs the first refresh on the next pass of the looper, not after 15 minutes; each
        // run then schedules the next one.
        handler.post(periodicUpdate);
        // Must be balanced by the unregister in detachView, because EventBus throws if an object
        // that is still registered is registered again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        // The next view gets a presenter of its own, with its own 15-minute loop.
        handler.removeCallbacks(periodicUpdate);
    }

    public void openPendingAddress() {
        if (arguments != null) {
            // containsKey is needed because getLong returns 0 for a missing key, which would open
            // address 0.
            if (arguments.containsKey("ADDRESS_ID")) {
                long addressId = arguments.getLong("ADDRESS_ID");
                getView().showAddressDetail(addressId);

                // Dropping the bundle makes the opening one-shot: later calls do nothing.
                arguments = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent event) {
        if (event == null) return;

        switch (event.type) {
            case TEMPERATURE_UNIT_CHANGED:
            case WIND_SPEED_UNIT_CHANGED:
            case DATE_FORMAT_CHANGED:
            case TIME_FORMAT_CHANGED:
                getView().refreshList();
                break;
            case TIME_CLOCK:
                getView().updateClock(isDialogShowing ? selectedIndex : -1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        if (getView() == null || event == null) return;

        if (event.type == EventType.WEATHER_DATA_CHANGED) {
            long addressId = event.addressId;
            Address address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
            // Redraws the menu for the changed address, passing the dialog's row index, or -1 when
            // no dialog is up.
            getView().showAddressMenu(address, isDialogShowing ? selectedIndex : -1);

            if (context != null && AddressRepository.getInstance().getSettings().isOnGoingNotification()) {
                // Only the first listed address, as cached by getAddressItems, drives the ongoing
                // notification.
                if (firstAddress != null && firstAddress.getId() == addressId) {
                    ErrorLogger.log("\nWEATHER_DATA_CHANGED\naddressId: " + addressId + "\nmFirstAddress Id: " + firstAddress.getId());
                    NotificationController.startOngoingNotification(context);
                }
            }
        } else if (event.type == EventType.ADDRESS_LIST_CHANGED || event.type == EventType.CURRENT_LOCATION_DATA_CHANGED) {
            WeatherFormatter.updateAllWidgets(context);
            // Besides building the rows, this starts a fetch for every address and updates
            // firstAddress.
            List<AddressItem> addresses = getAddressItems();
            ((AddressListView) getView()).showAddressList(addresses);
            if (!WeatherFormatter.isEmpty(addresses)) {
                AddressItem addressItem = addresses.get(addresses.size() - 1);

                if (addressItem != null && addressItem.getAddress() != null) {
                    // Scrolls only when the list grew and its last id changed. Example:
                    // lastListSize 3 and a new size of 4 with a new last id scrolls; a delete to
                    // size 2, or a redraw at size 3, does not.
                    if (lastListSize < addresses.size() && lastAddressId != addressItem.getAddress().getId()) {
                        getView().scrollToLastItem();
                    }
                    lastAddressId = addressItem.getAddress().getId();
                }

                // Updated only for a non-empty list, so an emptied list keeps the old size until
                // rows return.
                lastListSize = addresses.size();
            }
        }
    }

    /**
     * Starts one fetch per non-null address, all at once, and only for a non-empty list with a
     * network available. A success is ignored here; an error is logged, and when a view exists it
     * reports the address through showAddressLoaded and sets MainActivity.feedbackShown.
     */
    private void fetchWeatherForAddresses(List<Address> addresses) {
        if (!WeatherFormatter.isEmpty(addresses) && AppUtils.isNetworkAvailable(context)) {

            for (Address address : addresses) {
                if (address != null) {
                    WeatherFetcher fetchTask = new WeatherFetcher(context, new WeatherCallback() {
                        @Override
                        public void onWeatherLoaded(String json, long addressId) {
                        }

                        @Override
                        public void onWeatherError(String error, long addressId) {
                            ErrorLogger.log(error);
                            if (getView() != null) {
                                getView().showAddressLoaded(addressId);
                                MainActivity.feedbackShown = true;
                            }
                        }
                    });
                    fetchTask.fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
                }
            }
        }
    }

    /**
     * Shows a toast when offline but still starts the fetch chain. Null items are dropped from the
     * list, while an item whose address is null stays in and ends the chain at that point.
     */
    public void onAddressItemsChanged(List<AddressItem> addressItems) {

        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, ResourceUtils.getString(context, R.string.connection_error), Toast.LENGTH_LONG).show();
        }

        List<Address> addresses = new ArrayList<>();
        for (AddressItem addressItem : addressItems) {
            if (addressItem != null) {
                addresses.add(addressItem.getAddress());
            }
        }

        // Each fetch passes on the index of the next address. Fetches run one at a time, and each
        // success or error advances to the next. The chain ends past the last index, or at a null
        // entry, since no callback fires for it.
        fetchWeatherAt(addresses, 0);
    }

    /**
     * Recursion ends on an empty list or an index outside 0..size-1. Example with three addresses:
     * index 0 fetches and its callback calls 1, then 2, then 3, which is out of range and stops.
     */
    private void fetchWeatherAt(final List<Address> addresses, final int index) {

        if (!WeatherFormatter.isEmpty(addresses)) {

            if (index >= 0 && index < addresses.size()) {

                Address address = addresses.get(index);

                if (address != null) {
                    WeatherFetcher fetchTask = new WeatherFetcher(context, new WeatherCallback() {

                        @Override
                        public void onWeatherLoaded(String json, long addressId) {
                            fetchWeatherAt(addresses, index + 1);
                        }

                        @Override
                        public void onWeatherError(String error, long addressId) {
                            ErrorLogger.log(error);
                            fetchWeatherAt(addresses, index + 1);
                        }
                    });
                    fetchTask.fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
                }
            }
        }
    }

    /**
     * Returns a new list with one item per repository address, null entries included. As side
     * effects it starts a fetch for every address, seeds the scroll trackers, and caches
     * firstAddress. A list that WeatherFormatter.isEmpty rejects returns an empty list and has no
     * side effects.
     */
    public List<AddressItem> getAddressItems() {
        List<AddressItem> addressItems = new ArrayList<>();

        List<Address> addresses = AddressRepository.getInstance().getAddresses();

        if (WeatherFormatter.isEmpty(addresses)) {
            return addressItems;
        }

        fetchWeatherForAddresses(addresses);

        for (Address address : addresses) {
            addressItems.add(new AddressItem(address, context));
        }

        // Seeds the trackers only while lastListSize is still 0, so the first display is not
        // counted as growth and doesn't scroll.
        if (lastListSize == 0) {
            lastListSize = addressItems.size();
            if (!WeatherFormatter.isEmpty(addresses)) {
                Address lastAddress = addresses.get(addresses.size() - 1);
                if (lastAddress != null) {
                    lastAddressId = lastAddress.getId();
                }
            }
        }

        if (WeatherFormatter.isEmpty(addresses)) {
            return addressItems;
        }
        firstAddress = addresses.get(0);

        return addressItems;
    }

    /**
     * Allows one refresh per 2000 ms, and a refused call doesn't move the window. Example: calls
     * at 10000, 11500 and 12100 ms are allowed, refused (1500 < 2000), then allowed (2100 since
     * the first).
     */
    public boolean isRefreshAllowed() {

        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return false;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }

        return true;
    }

    /**
     * Saves the addresses in row order and refreshes all widgets. It restarts the ongoing
     * notification, when that setting is on, if isNeedRefresh was set or either size is 0. It
     * records the last row's id when the row count matches oldSize or newSize.
     */
    public void onItemsRefreshed(List<AddressItem> addressItems, int oldSize, int newSize) {
        notifyAddressesChanged(addressItems);

        if (!isNeedRefresh) {
            if (oldSize == 0 || newSize == 0) {
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh && AddressRepository.getInstance().getSettings().isOnGoingNotification()) {
            NotificationController.startOngoingNotification(context);
        }
        // Cleared on every call, so a flag set by a click applies only to the next refresh.
        isNeedRefresh = false;
        WeatherFormatter.updateAllWidgets(context);
        if (!WeatherFormatter.isEmpty(addressItems)) {
            int itemsSize = addressItems.size();
            if (oldSize == itemsSize || newSize == itemsSize) {
                AddressItem addressItem = addressItems.get(itemsSize - 1);
                if (addressItem != null && addressItem.getAddress() != null) {
                    lastAddressId = addressItem.getAddress().getId();
                }
            }
        }
    }

    /**
     * Null items are skipped, but a null address inside an item is kept; a null list saves
     * nothing.
     */
    private void notifyAddressesChanged(List<AddressItem> addressItems) {
        if (addressItems != null) {

            List<Address> addresses = new ArrayList<>();

            for (AddressItem item : addressItems) {
                if (item != null) {
                    addresses.add(item.getAddress());
                }
            }

            getSettings().saveAddressMap(addresses);
        }
    }

    public void clearAddresses() {
        WeatherManager.getInstance().getRepository().clear();
    }

    /**
     * Ignores the click when there is no view or no address. While a dialog is up, the click only
     * highlights the row. fragmentIndex 1 shows a dismiss-only dialog. Otherwise the
     * current-location dialog opens for the current address when that setting is on, and the
     * delete dialog opens in every other case.
     */
    public void onAddressClicked(final int index, final Address address, int fragmentIndex) {

        if (getView() == null) return;


        if (address == null) {
            return;
        }

        // Runs before the dialog check, so even a highlight-only click on row 0 marks the next
        // refresh.
        isNeedRefresh = index == 0;

        if (isDialogShowing) {
            getView().highlightItem(index);
            return;
        }

        selectedAddress = address;
        selectedIndex = index;

        if (fragmentIndex == 1) {
            DialogFactory.showDismissDialog(context, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getView().highlightItem(selectedIndex);
                }
            });
            // Left false, so this dialog does not block later clicks.
            isDialogShowing = false;
        } else {
            isDialogShowing = true;

            if (AddressRepository.getInstance().getSettings().isSettingCurrentLocation() && address.getIsCurrentAddress()) {

                // Each dialog is built once and reused. Listeners read selectedIndex and
                // selectedAddress, which are updated on every click.
                if (currentAddressDialog == null) {
                    currentAddressDialog = DialogFactory.createCurrentLocationDialog(context, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            getView().showCurrentLocationPrompt();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getView().highlightItem(selectedIndex);
                            isDialogShowing = false;
                        }
                    });
                }


                // show is skipped only when this dialog is already up and the other dialog either
                // doesn't exist or is up too.
                if (currentAddressDialog.isShowing() && (addressDialog == null || addressDialog.isShowing())) {
                    return;
                }
                currentAddressDialog.show();
            } else {
                if (addressDialog == null) {
                    addressDialog = DialogFactory.createDeleteAddressDialog(context, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            WeatherManager.getInstance().getRepository().removeAddress(selectedAddress);
                            // When the first row is deleted, the first address changes, so the
                            // ongoing notification is restarted if it is enabled.
                            if (selectedIndex == 0) {
                                if (AddressRepository.getInstance().getSettings().isOnGoingNotification()) {
                                    NotificationController.startOngoingNotification(context);
                                }
                            }

                            // Read by the dismiss listener so that the deleted row is not
                            // highlighted again.
                            addressConfirmed = true;

                            if (getView() != null) {
                                getView().refreshList();
                            }
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!addressConfirmed) {
                                getView().highlightItem(selectedIndex);
                            }
                            // Reset on every dismiss so that the next dialog starts from a clean
                            // state.
                            addressConfirmed = false;
                            isDialogShowing = false;
                        }
                    });
                }

                // Same rule as for the current-location dialog, with the two dialogs swapped.
                if (addressDialog.isShowing() && (currentAddressDialog == null || currentAddressDialog.isShowing())) {
                    return;
                }
                addressDialog.show();
            }
        }
    }
}
