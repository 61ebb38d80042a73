/*
 * View for the daily forecast: address name and daily summary.
 */
package unnamed;

public interface DailyForecastView extends ProgressView {

    void showAddressName(String value);

    void showSummary(String summary);
}
