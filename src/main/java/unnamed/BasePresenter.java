/*
 * Presenter base that holds a context and the attached view. getView returns null before
 * attachView and after detachView, so callers must check it. getSettings reads the settings from
 * AddressRepository's instance.
 */
package unnamed;

import android.content.Context;

public abstract class BasePresenter<V extends AddressView> {
    private V view;
    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public WeatherSettings getSettings() {
        return AddressRepository.getInstance().getWeatherSettings();
    }
}
