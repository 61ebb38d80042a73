/*
 * View contract for the notification toggle and the two time labels.
 */
package unnamed;

public interface NotificationSettingsView extends BaseView {

    void setNotificationEnabled(boolean isEnabled);

    void onNotificationToggled();

    void setFirstTime(String timeFormatted);

    void setSecondTime(String timeFormatted);
}
