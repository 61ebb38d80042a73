package unnamed;

/**
 * The main screen as MainPresenter drives it: the settings screens it opens, the reload of the
 * places and their details, and the loading state.
 */
public interface WeatherView extends BaseView {

    void openNetworkSettings();

    void openLocationSettings();

    /** Reloads the list of places and the detail screen on show. */
    void reloadWeather();

    void reloadPlaces(boolean delay);

    void refreshDetails();

    void showLoading(boolean show);

    void finish();
}
