/*
 * Setters the unit settings presenter calls to show the current units and format labels.
 */
package unnamed;

public interface UnitSettingsView2 extends AddressView {

    void setCelsius(boolean celsius);

    void setTimeFormat24h(boolean is24hFormat);

    void setPrecipitationText(String unit);

    void setPressureText(String unit);

    void setWindSpeedText(String unit);

    void setDateFormatText(String unit);
}
