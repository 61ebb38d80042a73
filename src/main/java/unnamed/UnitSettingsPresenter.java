package unnamed;

import android.content.Context;

import com.zentevel.app.models.LocationSelect;
import com.zentevel.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.zentevel.app.R;

/**
 * Alert settings screen. The temperature threshold is stored in Fahrenheit and converted for
 * Celsius users on the way in and on the way out.
 */
public class UnitSettingsPresenter extends BasePresenter<UnitSettingsView> {
    public UnitSettingsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(UnitSettingsView view) {
        super.attachView(view);
        if (this.context != null && getView() != null) {
            boolean isUnits = getSettings().isFahrenheitTemperature();
            // The slider range is -10 to 20 °C; in Fahrenheit both ends are converted and rounded
            // to whole degrees.
            double tempMin = -10.0d;
            double tempMax = 20.0d;
            if (isUnits) {
                tempMin = (int) Math.round(WeatherFormatter.celsiusToFahrenheit(-10.0d));
                tempMax = (int) Math.round(WeatherFormatter.celsiusToFahrenheit(20.0d));
            }
            getView().setMinTemperature(tempMin);
            getView().setMaxTemperature(tempMax);
            int precipitationValue = getSettings().getJacketRemindProgress();
            // The stored threshold is in Fahrenheit, so Celsius users see it converted back and
            // rounded.
            if (!getSettings().isFahrenheitTemperature()) {
                precipitationValue = (int) Math.round(WeatherFormatter.fahrenheitToCelsius((double) precipitationValue));
            }
            getView().setUnitEnabled(getSettings().isJacketRemindEnable());
            getView().setLocationEnabled(getSettings().isUmbrellaRemindEnable());
            // These two calls tint the unit and location alert toggles from their stored flags.
            refreshMinTemperature();
            refreshMaxTemperature();
            boolean alertsEnabled = getSettings().isJacketUmbrellaRemindEnable();
            getView().setAlertsEnabled(alertsEnabled);
            getView().setLocationToggleTint(alertsEnabled, colorForToggle(alertsEnabled));
            getView().setDisplayUnit(precipitationValue);
            getView().setUpdateInterval(getSettings().getPrecipitationRemind());
        }
    }

    public void setFeatureEnabled(boolean enabled) {
        getSettings().setJacketUmbrellaRemindEnable(enabled);
        if (getView() != null) {
            getView().setLocationToggleTint(enabled, colorForToggle(enabled));
        }
        // Besides saving the flag, turning alerts on or off also starts or stops the notification
        // service.
        if (enabled) {
            NotificationController.startNotificationService(this.context);
        } else {
            NotificationController.stopNotificationService(this.context);
        }
    }

    public void setPrecision(int value) {
        getSettings().setPrecipitationRemind(value);
    }


    /**
     * The value arrives in the user's unit. Celsius input is converted so that storage stays in
     * Fahrenheit.
     */
    public void setTemperatureValue(int value) {
        boolean isUnits = getSettings().isFahrenheitTemperature();
        int convertedValue = value;
        if (!isUnits) {
            convertedValue = (int) Math.round(WeatherFormatter.celsiusToFahrenheit((double) value));
        }
        getSettings().setJacketRemindProgress(convertedValue);
    }

    /**
     * Stores the unit alert flag and tints the other toggle; toggleAlerts does the same for the
     * location alert.
     */
    public void toggleLocation(boolean enabled) {
        getSettings().setJacketRemindEnable(enabled);
        getView().setOtherToggleTint(enabled, colorForToggle(enabled));
    }

    /**
     * Enabled toggles use the secondary text color; disabled ones use dark gray.
     */
    private int colorForToggle(boolean enabled) {
        if (enabled) {
            return ResourceUtils.getColor(this.context, R.color.colorSecondaryText);
        }
        return ResourceUtils.getColor(this.context, R.color.colorDarkGray);
    }

    public void toggleAlerts(boolean enabled) {
        getSettings().setUmbrellaRemindEnable(enabled);
        getView().setAlertToggleTint(enabled, colorForToggle(enabled));
    }

    public void refreshMinTemperature() {
        if (getView() != null) {
            boolean usesMetric = getSettings().isJacketRemindEnable();
            getView().setOtherToggleTint(usesMetric, colorForToggle(usesMetric));
        }
    }

    public void refreshMaxTemperature() {
        if (getView() != null) {
            boolean locationEnabled = getSettings().isUmbrellaRemindEnable();
            getView().setAlertToggleTint(locationEnabled, colorForToggle(locationEnabled));
        }
    }

    public List<LocationSelect> loadLocationSelections() {
        List<LocationSelect> selections = new ArrayList();
        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        if (!WeatherFormatter.isEmpty(addresses)) {
            List<Long> selectedIds = getSettings().getJacketUmbrellaRemindLocationIds();
            for (Address address : addresses) {
                LocationSelect selection = new LocationSelect();
                selection.setAddressId(address.getId());
                selection.setFormattedAddress(address.getAddressName());
                // Rows are built only when a selection list is stored. With null ids the result is
                // empty.
                if (selectedIds != null) {
                    Iterator it = selectedIds.iterator();
                    while (it.hasNext()) {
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

    public void saveLocationSelections(List<LocationSelect> models) {
        // A null or empty list leaves the stored ids untouched. Otherwise they are replaced, even
        // by an empty list when nothing is selected.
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
