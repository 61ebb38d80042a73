/*
 * Callback that asks the owner to reload weather detail data.
 */
package unnamed;

public interface WeatherDetailListener {
    void onRefreshRequested();
}
