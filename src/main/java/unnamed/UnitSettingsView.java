package unnamed;

/**
 * Contract for the alert settings screen: toggles, tints, temperature bounds and values.
 */
public interface UnitSettingsView extends AddressView {
    void setAlertToggleTint(boolean enabled, int color);

    void setAlertsEnabled(boolean enabled);

    void setDisplayUnit(int value);

    void setLocationEnabled(boolean enabled);

    void setLocationToggleTint(boolean enabled, int color);

    void setMaxTemperature(double value);

    void setMinTemperature(double value);

    void setOtherToggleTint(boolean enabled, int color);

    void setUnitEnabled(boolean enabled);

    void setUpdateInterval(int value);
}
