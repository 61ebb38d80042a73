/*
 * View contract for a weather detail screen with loading and content states.
 */
package unnamed;

public interface WeatherDetailLoadingView extends ProgressView {
    void showAddressName(String value);

    void setLoadingVisibility(int visibility);

    void showSummary(String summary);

    void setContentVisibility(int visibility);
}
