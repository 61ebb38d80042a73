/*
 * View for the hourly forecast: summary text and address name.
 */
package unnamed;

public interface HourlyForecastView extends ProgressView {

    void showSummary(String summary);

    void showAddressName(String value);
}
