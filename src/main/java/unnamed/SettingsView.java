/*
 * Operations the settings presenter calls to show the settings, switch states, the title and the
 * location hint.
 */
package unnamed;

import com.zentevel.app.models.AppSettings;

public interface SettingsView extends AddressView {
    void setLocationStatus(boolean checked, boolean enabled);

    void setSwitchChecked(boolean checked);

    void setTitle(String title);

    void showLocationHint(boolean checked);

    void showSettings(AppSettings appSettings);
}
