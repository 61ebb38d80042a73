/*
 * Setters the reminder settings presenter uses to show switch states, group tints with their
 * colors, the temperature range and the jacket and precipitation values.
 */
package unnamed;

public interface UnitSettingsView extends AddressView {
    void setUmbrellaTint(boolean enabled, int color);

    void setRemindChecked(boolean enabled);

    void setJacketTemperature(int value);

    void setUmbrellaChecked(boolean enabled);

    void setRemindTint(boolean enabled, int color);

    void setMaxTemperature(double value);

    void setMinTemperature(double value);

    void setJacketTint(boolean enabled, int color);

    void setJacketChecked(boolean enabled);

    void setUmbrellaPrecipitation(int value);
}
