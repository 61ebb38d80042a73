/*
 * Backs the daily-notification settings screen. On attach it pushes both stored times, formatted
 * per the 12-hour setting, to the view, and while attached it listens for
 * DAILY_NOTIFICATION_ENABLE events. Toggling or changing a time writes settings and schedules or
 * cancels through NotificationController. The address picker fills a LocationSelectAdapter from
 * AddressRepository, pre-marks ids stored in settings, and shows a MaterialDialog whose save
 * button writes the selected ids back. secondAdd true pairs with the morning id list and false
 * with the afternoon list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.models.LocationSelect;
import com.zentevel.app.models.TimeModel;
import com.zentevel.app.ui.notification.adapter.LocationSelectAdapter;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.zentevel.app.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class NotificationSettingsPresenter extends BasePresenter<NotificationSettingsView> {
    /**
     * Rebuilt on each showAddressSelectDialog call; the save and close callbacks dismiss whichever
     * dialog this field holds.
     */
    private MaterialDialog selectDialog;

    public NotificationSettingsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(NotificationSettingsView view) {
        super.attachView(view);
        if (getView() != null) {
            getView().setFirstTime(getSettings().getMorningTime(getSettings().isFormatTime12h()));
            getView().setSecondTime(getSettings().getAfternoonTime(getSettings().isFormatTime12h()));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The view is always updated. Settings, the posted event and the schedule change only when the
     * value differs from the stored one, so repeating the same value does nothing more.
     */
    public void onNotificationEnabledChanged(boolean isEnabled) {
        getView().setNotificationEnabled(isEnabled);
        if (isEnabled != getSettings().isDailyNotification()) {
            getSettings().setDailyNotification(isEnabled);
            NotificationPrefs.setDailyNotificationEnabled(context, isEnabled);
            EventBus.getDefault().post(new ChangeEvent(ChangeType.DAILY_NOTIFICATION_ENABLE));
            if (isEnabled) {
                NotificationController.scheduleDailyNotification(context);
            } else {
                NotificationController.cancelDailyNotification(context);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent e) {
        if (e.type == ChangeType.DAILY_NOTIFICATION_ENABLE && getView() != null) {
            getView().onNotificationToggled();
        }
    }

    public void saveFirstTime(int h, int m) {
        // Zero-pads both parts: h=7 and m=5 give "07:05".
        String time = String.format("%02d:%02d", h, m);
        getSettings().setMorningTime(time);
        NotificationController.scheduleDailyNotification(context);
        if (getView() != null){
            getView().setFirstTime(getSettings().getMorningTime(getSettings().isFormatTime12h()));
        }
        NotificationController.scheduleDailyNotification(context);
    }

    public void saveSecondTime(int h, int m) {
        String time = String.format("%02d:%02d", h, m);
        getSettings().setAfternoonTime(time);
        NotificationController.scheduleDailyNotification(context);
        if (getView() != null){
            getView().setSecondTime(getSettings().getAfternoonTime(getSettings().isFormatTime12h()));
        }
        NotificationController.scheduleDailyNotification(context);
    }


    private void saveSelectedAddresses(List<LocationSelect> addresses, boolean secondAdd) {
        if (addresses != null) {
            List<Long> selectedIds = new ArrayList<>();

            for (LocationSelect location : addresses) {
                if (location.isSelected()) {
                    selectedIds.add(location.getAddressId());
                }
            }

            // With nothing selected, a toast is shown and the dialog stays open, because
            // autoDismiss(false) stops the save button from closing it.
            if (WeatherFormatter.isEmpty(selectedIds)) {
                Toast.makeText(context, R.string.select_at_least_one_address, Toast.LENGTH_SHORT).show();
                return;
            }
            if (secondAdd) {
                getSettings().setMorningAddressIds(selectedIds);
            } else {
                getSettings().setAfternoonAddressIds(selectedIds);
            }

            if (selectDialog != null) {
                selectDialog.dismiss();
            }
        }
    }

    /**
     * A null adapter returns early only while a dialog is showing. The adapter is cleared and
     * refilled before the list view is inflated.
     */
    public void showAddressSelectDialog(final LocationSelectAdapter adapter, boolean secondAdd) {
        if (selectDialog != null && selectDialog.isShowing()) {
            if (adapter == null) {
                return;
            }
        }
        adapter.clear();
        if (secondAdd) {
            adapter.addItems(buildSelectedLocations());
        } else {
            adapter.addItems(buildAllLocations());
        }

        // No parent is given to inflate, because the view is handed to the dialog as its custom
        // view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_address, null);
        RecyclerView cityList = (RecyclerView) rootView.findViewById(R.id.address_list);
        cityList.setLayoutManager(new LinearLayoutManager(context));
        cityList.setItemAnimator(new DefaultItemAnimator());
        cityList.setAdapter(adapter);

        selectDialog = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.select_location))
                .customView(rootView, true)
                .negativeText(context.getString(R.string.close))
                .positiveText(context.getString(R.string.save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        saveSelectedAddresses(adapter.getItems(), secondAdd);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        if (selectDialog != null) {
                            selectDialog.dismiss();
                        }
                    }
                })
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .build();

        selectDialog = DialogFactory.applyTheme(selectDialog);

        selectDialog.show();
    }

    /**
     * Marks addresses whose ids are in the morning list. Items are added only when that list is
     * non-null, so a null list yields no items.
     */
    private List<LocationSelect> buildSelectedLocations() {
        List<LocationSelect> items = new ArrayList<>();
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addresses)) {
            List<Long> selectedAddressesIds = getSettings().getMorningAddressIds();
            LocationSelect item;
            for (Address address : addresses) {
                item = new LocationSelect();
                item.setAddressId(address.getId());
                item.setFormattedAddress(address.getAddressName());
                if (selectedAddressesIds != null) {
                    for (Long addressId : selectedAddressesIds) {
                        if (addressId != null && addressId.equals(address.getId())) {
                            item.setSelected(true);
                            break;
                        }
                    }

                    items.add(item);
                }
            }
        }
        return items;
    }


    /**
     * Every address is added whether or not it is marked; marks come from the afternoon id list.
     */
    private List<LocationSelect> buildAllLocations() {
        List<LocationSelect> items = new ArrayList<>();
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addresses)) {
            List<Long> selectedAddressesIds = getSettings().getAfternoonAddressIds();
            LocationSelect item;
            for (Address address : addresses) {
                item = new LocationSelect();
                item.setAddressId(address.getId());
                item.setFormattedAddress(address.getAddressName());
                if (selectedAddressesIds != null) {
                    for (Long addressId : selectedAddressesIds) {
                        if (addressId != null && addressId.equals(address.getId())) {
                            item.setSelected(true);
                            break;
                        }
                    }
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Uses false as the format flag and splits on ':', so "07:30" gives 7 hours and 30 minutes. An
     * empty string leaves the model's defaults.
     */
    public TimeModel getTimeModel(boolean first) {
        TimeModel model = new TimeModel();
        String timeString;
        if (first) {
            timeString = getSettings().getMorningTime(false);
        } else {
            timeString = getSettings().getAfternoonTime(false);
        }
        try {
            if (!TextUtils.isEmpty(timeString)) {
                String[] splitTime = timeString.split(":");
                model.setHours(Integer.parseInt(splitTime[0]));
                model.setMinutes(Integer.parseInt(splitTime[1]));
            }
        } catch (NumberFormatException e) {
            ErrorLogger.logException(e);
        }

        return model;
    }
}
