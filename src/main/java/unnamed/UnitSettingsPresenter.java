/*
 * Backs the jacket and umbrella reminder settings: attachView fills the view from settings, and
 * the setters write the user's changes back. Jacket temperatures are stored in Fahrenheit. They
 * are converted to Celsius for display in Celsius mode and converted back before saving. Toggles
 * store a flag and tint their group with colorForToggle. The master switch also starts or stops
 * the notification service. Location selections map stored address ids to LocationSelect rows and
 * back.
 */
package unnamed;

import android.content.Context;

import com.zentevel.app.models.LocationSelect;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.zentevel.app.R;

public class UnitSettingsPresenter extends BasePresenter<UnitSettingsView> {
    public UnitSettingsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(UnitSettingsView view) {
        super.attachView(view);
        if (this.context != null && getView() != null) {
            boolean isFahrenheit = getSettings().isFahrenheitTemperature();
            // The slider range is -10 to 20 in Celsius. In Fahrenheit mode both ends go through
            // celsiusToFahrenheit, are rounded to whole degrees and are passed on as doubles.
            double tempMin = -10.0d;
            double tempMax = 20.0d;
            if (isFahrenheit) {
                tempMin = (int) Math.round(WeatherFormatter.celsiusToFahrenheit(-10.0d));
                tempMax = (int) Math.round(WeatherFormatter.celsiusToFahrenheit(20.0d));
            }
            getView().setMinTemperature(tempMin);
            getView().setMaxTemperature(tempMax);
            // The stored value is in Fahrenheit and is converted for display only when the unit is
            // Celsius.
            int jacketTemperature = getSettings().getJacketRemindProgress();
            if (!getSettings().isFahrenheitTemperature()) {
                jacketTemperature = (int) Math.round(WeatherFormatter.fahrenheitToCelsius((double) jacketTemperature));
            }
            getView().setJacketChecked(getSettings().isJacketRemindEnable());
            getView().setUmbrellaChecked(getSettings().isUmbrellaRemindEnable());
            // These two calls tint the jacket and umbrella groups from their stored flags.
            refreshJacketTint();
            refreshUmbrellaTint();
            boolean alertsEnabled = getSettings().isJacketUmbrellaRemindEnable();
            getView().setRemindChecked(alertsEnabled);
            getView().setRemindTint(alertsEnabled, colorForToggle(alertsEnabled));
            getView().setJacketTemperature(jacketTemperature);
            getView().setUmbrellaPrecipitation(getSettings().getPrecipitationRemind());
        }
    }

    /**
     * Master reminder switch: it stores the flag, retints the group and starts or stops the
     * notification service to match.
     */
    public void setFeatureEnabled(boolean enabled) {
        getSettings().setJacketUmbrellaRemindEnable(enabled);
        if (getView() != null) {
            getView().setRemindTint(enabled, colorForToggle(enabled));
        }
        if (enabled) {
            NotificationController.startNotificationService(this.context);
        } else {
            NotificationController.stopNotificationService(this.context);
        }
    }

    public void setPrecipitationValue(int value) {
        getSettings().setPrecipitationRemind(value);
    }


    /**
     * Converts a Celsius slider value to Fahrenheit, rounded, before storing, so the stored value
     * is always in Fahrenheit.
     */
    public void setTemperatureValue(int value) {
        boolean isFahrenheit = getSettings().isFahrenheitTemperature();
        int convertedValue = value;
        if (!isFahrenheit) {
            convertedValue = (int) Math.round(WeatherFormatter.celsiusToFahrenheit((double) value));
        }
        getSettings().setJacketRemindProgress(convertedValue);
    }

    /**
     * Stores the jacket reminder flag and tints its group; toggleUmbrella does the same for the
     * umbrella reminder.
     */
    public void toggleJacket(boolean enabled) {
        getSettings().setJacketRemindEnable(enabled);
        // Needs an attached view, unlike refreshJacketTint.
        getView().setJacketTint(enabled, colorForToggle(enabled));
    }

    /**
     * Enabled groups use the secondary text color and disabled ones dark gray.
     */
    private int colorForToggle(boolean enabled) {
        if (enabled) {
            return ResourceUtils.getColor(this.context, R.color.colorSecondaryText);
        }
        return ResourceUtils.getColor(this.context, R.color.colorDarkGray);
    }

    public void toggleUmbrella(boolean enabled) {
        getSettings().setUmbrellaRemindEnable(enabled);
        getView().setUmbrellaTint(enabled, colorForToggle(enabled));
    }

    public void refreshJacketTint() {
        if (getView() != null) {
            boolean jacketEnabled = getSettings().isJacketRemindEnable();
            getView().setJacketTint(jacketEnabled, colorForToggle(jacketEnabled));
        }
    }

    public void refreshUmbrellaTint() {
        if (getView() != null) {
            boolean umbrellaEnabled = getSettings().isUmbrellaRemindEnable();
            getView().setUmbrellaTint(umbrellaEnabled, colorForToggle(umbrellaEnabled));
        }
    }

    /**
     * Builds one LocationSelect per stored address, marked selected when its id is among the
     * stored reminder ids. Returns an empty list when there are no addresses.
     */
    public List<LocationSelect> loadLocationSelections() {
        List<LocationSelect> selections = new ArrayList();
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addresses)) {
            List<Long> selectedIds = getSettings().getJacketUmbrellaRemindLocationIds();
            for (Address address : addresses) {
                LocationSelect selection = new LocationSelect();
                selection.setAddressId(address.getId());
                selection.setFormattedAddress(address.getAddressName());
                if (selectedIds != null) {
                    Iterator it = selectedIds.iterator();
                    while (it.hasNext()) {
                        // Compares unboxed values, so equal ids match whatever the Long instance.
                        if (address.getId() == ((Long) it.next()).longValue()) {
                            selection.setSelected(true);
                            break;
                        }
                    }
                    selections.add(selection);
                }
            }
        }
        return selections;
    }

    /**
     * Stores the ids of the selected rows in list order. A null or empty list leaves the stored
     * ids unchanged, while a list with nothing selected stores an empty list.
     */
    public void saveLocationSelections(List<LocationSelect> models) {
        if (!WeatherFormatter.isEmpty(models)) {
            List<Long> result = new ArrayList();
            for (LocationSelect selection : models) {
                if (selection.isSelected()) {
                    result.add(Long.valueOf(selection.getAddressId()));
                }
            }
            getSettings().setJacketUmbrellaRemindLocationIds(result);
        }
    }
}
