/*
 * Drives the weather detail screen for one selected address. It caches the address's weather
 * entity, pushes current, hourly and daily values and a list of detail rows into the view, and
 * runs a radar web page load with a 30-second timeout. The address can come from restoreState, the
 * picker dialog, selectAddress, a fetch callback or an EventBus event. Each of these reloads
 * weatherEntity from the address and then redraws through updateView. attachView registers with
 * EventBus and builds the web clients, and detachView unregisters. The two web clients share the
 * radar flags with openRadar and the timeout runnable.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.Daily;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.Hourly;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zentevel.app.R;

public class WeatherDetailPresenter extends BasePresenter<WeatherDetailView> {

    /**
     * Loaded in attachView and null before then. updateView writes it into every section as a
     * placeholder.
     */
    private String placeholderText;
    private Address address;
    /**
     * Cached from address.getWeatherEntity(). It is re-read every time address is replaced, so the
     * two stay in step.
     */
    private WeatherEntity weatherEntity;
    /**
     * Becomes true only when a radar page finishes at 100% progress. openRadar resets it for each
     * new load.
     */
    private boolean pageLoaded;
    /**
     * The last progress from RadarChromeClient, from 0 to 100, which onPageFinished checks.
     */
    private int pageProgress;
    /**
     * Set by openRadar so that the first completed load clears the WebView back history once.
     */
    private boolean clearHistoryPending;

    private RadarChromeClient chromeClient;
    private RadarWebViewClient webClient;

    /**
     * Records whether weatherEntity was non-null at the last refreshView or updateView;
     * isWeatherLoaded reports it.
     */
    private boolean hasWeather;
    /**
     * Created lazily in cancelRadarTimeout on the calling thread's looper.
     */
    private Handler handler;

    /**
     * True from openRadar until the page completes or the timeout fires.
     */
    private boolean radarLoading;
    // Fires when the radar page did not finish loading in time
    private Runnable radarTimeout = new Runnable() {
        @Override
        public void run() {
            // The icon is shown and the status hidden either way. Content is hidden only if the
            // page never loaded during this attempt. Exceptions are logged and swallowed so a late
            // timeout cannot crash the handler's thread.
            try {
                if (getView() != null) {
                    getView().setIconColor(View.VISIBLE);
                    getView().setStatusColor(View.GONE);

                    if (!pageLoaded && radarLoading) {
                        radarLoading = false;
                        getView().hideContent();
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    };

    public WeatherDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(WeatherDetailView view) {
        // The web clients, placeholder and EventBus registration are set up only when an attached
        // view is present; detachView must undo the registration.
        super.attachView(view);
        if (getView() != null) {
            chromeClient = new RadarChromeClient();
            webClient = new RadarWebViewClient();
            placeholderText = ResourceUtils.getString(context, R.string.placeholder_data);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters: current conditions run before the daily forecast, so when more than two days
     * exist, the daily label replaces the icon label in showUnitLabel. With no weather, the
     * loading indicator is turned off.
     */
    public void refreshView() {
        showCurrentConditions();

        String addressName = null;
        if (address != null) {
            addressName = address.getAddressName();
        }
        getView().showValue(addressName);

        showHourlyForecast();
        showDailyForecast();

        // getView() is not null-checked in this method, so a view must be attached.
        hasWeather = weatherEntity != null;

        if (!hasWeather) {
            getView().setLoading(false);
        }
    }

    private void showDailyForecast() {
        if (weatherEntity != null) {
            Daily daily = weatherEntity.getDaily();
            if (daily != null) {
                int icon = WeatherFormatter.getIconResource(context, daily.getIcon());
                int style = WeatherFormatter.getIconStyle(daily.getIcon(), daily.getSummary());
                getView().showUnitValue(icon, style, daily.getSummary());

                List<DataDay> dailyList = daily.getData();
                // More than two days are required even though only index 1 is read. A list of
                // exactly two days shows no label.
                if (!WeatherFormatter.isNullOrEmpty(dailyList) && dailyList.size() > 2) {
                    DataDay dataDay = dailyList.get(1);
                    if (dataDay != null) {
                        getView().showUnitLabel(dataDay.getSummary());
                    }
                }
            }
        }
    }

    private void showCurrentConditions() {
        // Without current data nothing is written, and the fields keep their previous or
        // placeholder values.
        if (weatherEntity != null && weatherEntity.getCurrently() != null) {
            Currently currently = weatherEntity.getCurrently();
            showTemperature(currently);

            int style = WeatherFormatter.getIconStyle(currently.getIcon(), currently.getSummary());

            getView().showIconResource(style);
            getView().showSubtitle(WeatherFormatter.localizeSummary(currently.getSummary(), context));
            getView().showUnitLabel(WeatherFormatter.getIconLabel(currently.getIcon()));
        }
    }

    private void showTemperature(Currently currently) {
        if (currently != null) {
            getView().showTitle(WeatherFormatter.formatTemperature(currently.getTemperature()));
        }
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Needs a non-empty hourly list before any value is shown. The description comes from the
     * entry at index 1 and only when there are at least three entries.
     */
    private void showHourlyForecast() {
        if (weatherEntity != null) {
            Hourly hourly = weatherEntity.getHourly();
            if (hourly != null) {
                if (!WeatherFormatter.isNullOrEmpty(hourly.getData())) {
                    int icon = WeatherFormatter.getIconResource(context, hourly.getIcon());
                    int style = WeatherFormatter.getIconStyle(hourly.getIcon(), hourly.getSummary());
                    getView().showDetailValue(icon, style, hourly.getSummary());

                    List<DataHour> hours = hourly.getData();
                    if (!WeatherFormatter.isNullOrEmpty(hours) && hours.size() > 2) {
                        getView().showDescription(WeatherFormatter.localizeSummary(hours.get(1).getSummary(), context));
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. Names keep the list order, so a picker index maps
     * straight back to addresses.get(which).
     */
    private String[] addressNames(List<Address> addresses) {
        if (WeatherFormatter.isNullOrEmpty(addresses)) {
            return null;
        }

        int count = addresses.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            String name = addresses.get(i).getAddressName();
            names[i] = name;
        }

        return names;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("WEATHER_DETAIL_DATA")) {
                // An address already chosen is not replaced by the saved one. The Bundle key holds
                // the address id.
                if (address == null) {
                    long addressId = savedInstanceState.getLong("WEATHER_DETAIL_DATA");
                    address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
                    if (address != null) {
                        weatherEntity = address.getWeatherEntity();
                    }
                }
            }
        }
    }

    /**
     * Builds one row per title in a fixed order: humidity, precipitation, feels-like, sunrise,
     * sunset, ozone, cloud cover, pressure, dew point. The row count is the smaller of the titles
     * and values lengths, so with no weather entity values is empty and the list is empty. A
     * missing current or daily block leaves those values null while the rows remain.
     */
    public List<ItemWeatherDetailModel> buildDetailItems() {
        List<ItemWeatherDetailModel> itemList = new ArrayList<>();
        TypedArray icons = context.getResources().obtainTypedArray(R.array.home_detail_icons);
        String[] titles = ResourceUtils.getStringArray(context, R.array.home_detail_titles);
        String[] values = {};

        String valueHumidity = null;
        String valuePrecipitation = null;
        String valueFeelsLike = null;
        String valueSunrise = null;
        String valueSunset = null;
        String valueOzone = null;
        String valueCloudCover = null;
        String valuePressure = null;
        String valueDew = null;
        // The default humidity stays in place when there is no current data, and it still selects
        // the icon of the first row.
        double humidity = Constants.DEFAULT_VALUE;

        if (weatherEntity != null) {
            Currently currently = weatherEntity.getCurrently();
            DecimalFormat format = new DecimalFormat("#0.##");

            if (currently != null) {
                humidity = currently.getHumidity();
                valueHumidity = WeatherFormatter.formatHumidity(context, humidity, false);
                valuePrecipitation = WeatherFormatter.formatPrecipitation(context, currently.getPrecipIntensity(), format, false);

                // The Fahrenheit setting uses the apparent temperature rounded as is, while the
                // other branch converts it first. For example, 71.6 rounds to 72. Both branches
                // append the same degree symbol string.
                if (AddressRepository.getInstance().getSettings().isFahrenheitTemperature()) {
                    valueFeelsLike = Math.round(currently.getApparentTemperature())
                            + context.getString(R.string.degrees_symbol_metric);
                } else {
                    valueFeelsLike = Math.round(WeatherFormatter.convertTemperature(currently.getApparentTemperature()))
                            + context.getString(R.string.degrees_symbol_metric);
                }

                valueOzone = String.valueOf(currently.getOzone());
                valueCloudCover = WeatherFormatter.formatCloudCover(currently.getCloudCover());
                valuePressure = WeatherFormatter.formatPressure(context, currently.getPressure(), format, false, false);
                valueDew = WeatherFormatter.formatDewPoint(currently.getDewPoint());
            }

            Daily daily = weatherEntity.getDaily();
            if (daily != null) {
                List<DataDay> days = daily.getData();
                if (!WeatherFormatter.isNullOrEmpty(days)) {
                    DataDay dataDay = days.get(0);
                    if (dataDay != null) {
                        // Sunrise and sunset are treated as seconds and multiplied by 1000 to
                        // milliseconds, then shifted by the timezone offset. The 12h pattern gives
                        // text such as "06:05 PM"; the 24h pattern gives "18:05".
                        int timezoneOffset = WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone());
                        long sunrise = dataDay.getSunriseTime();
                        long sunset = dataDay.getSunsetTime();

                        if (AddressRepository.getInstance().getSettings().isFormatTime12h()) {
                            valueSunrise = DateFormatUtils.formatWithOffset(sunrise * 1000, timezoneOffset, "hh:mm a");
                            valueSunset = DateFormatUtils.formatWithOffset(sunset * 1000, timezoneOffset, "hh:mm a");
                        } else {
                            valueSunrise = DateFormatUtils.formatWithOffset(sunrise * 1000, timezoneOffset, "HH:mm");
                            valueSunset = DateFormatUtils.formatWithOffset(sunset * 1000, timezoneOffset, "HH:mm");
                        }
                    }
                }
            }

            values = new String[]{valueHumidity, valuePrecipitation, valueFeelsLike, valueSunrise, valueSunset, valueOzone, valueCloudCover, valuePressure, valueDew};
        }

        ItemWeatherDetailModel item;
        for (int i = 0; i < titles.length && i < values.length; i++) {
            // Row 0 takes an icon chosen from the humidity value. Every other row uses the icon at
            // its own index, falling back to icon_humidity when the array has no resource there.
            if (i == 0) {
                item = new ItemWeatherDetailModel(WeatherFormatter.getHumidityIcon(humidity), values[i], titles[i]);
            } else {
                item = new ItemWeatherDetailModel(icons.getResourceId(i, R.drawable.icon_humidity), values[i], titles[i]);
            }
            itemList.add(item);
        }

        // The TypedArray is recycled only after the loop has read all its resource ids.
        icons.recycle();

        return itemList;
    }

    public void openRadar() {
        if (getView() != null) {
            // Radar needs both a network connection and weather coordinates. Otherwise only the
            // icon is shown and the status hidden.
            if (AppUtils.isNetworkAvailable(context) && weatherEntity != null) {
                double latitude = weatherEntity.getLatitude();
                double longitude = weatherEntity.getLongitude();

                // The flags are reset and the timeout is started before the view opens the page,
                // so the web clients and the timeout see this load as a fresh one.
                radarLoading = true;
                pageLoaded = false;
                clearHistoryPending = true;
                startRadarTimeout();
                // The wind overlay name and its metric parameters form the query string that
                // follows the coordinates.
                String overlay = RadarLayerHelper.toLayerName(RadarLayerHelper.OverlayType.WIND.toString());
                String metricParams = RadarLayerHelper.buildMetricParams(context, RadarLayerHelper.OverlayType.WIND.toString());
                String postfix = "&overlay=" + overlay + metricParams;
                String radarUrl = "https://radar.weather.example/en/radar-mobile?lat=" + latitude
                        + "&lng=" + longitude
                        + postfix;
                getView().showDetailDialog(radarUrl, chromeClient, webClient);
            } else {
                getView().setIconColor(View.VISIBLE);
                getView().setStatusColor(View.GONE);
            }
        }
    }

    private void startRadarTimeout() {
        // Cancelling first keeps at most one timeout queued, so each openRadar restarts the 30000
        // ms window.
        cancelRadarTimeout();
        handler.postDelayed(radarTimeout, 30000L);
    }

    private void cancelRadarTimeout() {
        // The handler is created here so startRadarTimeout always has one to post to.
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(radarTimeout);
    }

    public void promptAddressAction() {
        if (getView() != null) {
            final List<Address> addresses = AddressRepository.getInstance().getAddresses();
            // If only one address exists, a dialog about the single address is shown and nothing
            // is removed. A current-location address gets its own dialog, whose action shows an
            // error. Any other address gets a delete dialog, which removes it from the repository
            // and then shows retry.
            if (!WeatherFormatter.isNullOrEmpty(addresses) && addresses.size() == 1) {
                DialogFactory.showOnlyAddressDialog(context, null);
            } else if (AddressRepository.getInstance().getSettings().isSettingCurrentLocation()
                    && address.getIsCurrentAddress()) {
                MaterialDialog dialog = DialogFactory.createCurrentLocationDialog(context,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                getView().showError();
                            }
                        }, null);
                dialog.show();
            } else {
                MaterialDialog dialog = DialogFactory.createDeleteAddressDialog(context,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                WeatherManager.getInstance()
                                        .getRepository()
                                        .removeAddress(address);

                                getView().showRetry();
                            }
                        }, null);
                dialog.show();
            }
        }
    }

    public void showAddressPicker() {
        final List<Address> addresses = AddressRepository.getInstance().getAddresses();
        String[] names = addressNames(addresses);
        if (names != null) {
            DialogFactory.showAddressPickerDialog(context, names, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    if (getView() == null) {
                        return;
                    }
                    // The index is mapped back to the same list the names were built from. The
                    // callback returns early when the view is gone, the entry is null, or the
                    // chosen id matches the current one.
                    Address selectedAddress = addresses.get(which);
                    if (selectedAddress == null) {
                        return;
                    }
                    if (address != null && selectedAddress.getId().longValue() == address.getId().longValue()) {
                        return;
                    }
                    getView().showValue(text.toString());
                    address = selectedAddress;
                    weatherEntity = address.getWeatherEntity();
                    // Passing true also shows the address id and reopens the radar for the new
                    // location.
                    updateView(true);
                }
            });
        }
    }

    public void fetchWeather() {
        if (AppUtils.isNetworkAvailable(context)) {
            if (getView() != null) {
                // Progress is shown before the fetch starts, and both callbacks hide it.
                getView().showProgress();
            }

            WeatherCallback callback = new WeatherCallback() {
                @Override
                public void onWeatherLoaded(String timezone, long addressId) {
                    // The address is re-read from the repository by the id that was returned, so
                    // the freshly stored weather is used. A null lookup keeps the previous
                    // weatherEntity.
                    address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
                    if (address != null) {
                        weatherEntity = address.getWeatherEntity();
                    }
                    // false means the address did not change, so the radar is not reopened.
                    updateView(false);

                    if (getView() != null) {
                        getView().hideProgress();
                    }
                }

                @Override
                public void onWeatherError(String message, long addressId) {
                    ErrorLogger.logMessage(message);
                    if (getView() != null) {
                        getView().hideProgress();
                        Toast.makeText(context, ResourceUtils.getString(context, R.string.error_network), Toast.LENGTH_LONG).show();
                    }
                }
            };
            WeatherFetcher fetcher = new WeatherFetcher(context, callback);
            fetcher.fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
        } else {
            Toast.makeText(context, ResourceUtils.getString(context, R.string.error_network), Toast.LENGTH_LONG).show();
        }
    }

    public void refreshIfCurrent() {
        if (getView() != null) {
            // Retry is shown only for the address flagged as current.
            if (address != null && address.getIsCurrentAddress()) {
                getView().showRetry();
            }
        }
    }

    public void prefetchWeather() {
        if (context != null && address != null) {
            if (AppUtils.isNetworkAvailable(context)) {
                // Both callbacks are empty, so this fetch never updates the screen directly.
                WeatherCallback callback = new WeatherCallback() {
                    @Override
                    public void onWeatherLoaded(String timezone, long addressId) {
                    }

                    @Override
                    public void onWeatherError(String message, long addressId) {
                    }
                };
                WeatherFetcher fetcher = new WeatherFetcher(context, callback);
                fetcher.fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
            }
        }
    }

    public void selectAddress(long addressId) {
        Address selectedAddress = WeatherManager.getInstance().getRepository().getAddressById(addressId);
        if (selectedAddress == null || getView() == null) {
            return;
        }
        // Choosing the current address again does nothing.
        if (addressId == address.getId()) {
            return;
        }
        getView().showValue(selectedAddress.getAddressName());
        address = selectedAddress;
        weatherEntity = address.getWeatherEntity();
        updateView(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(ChangeEvent event) {
        if (event != null && getView() != null) {
            // The temperature case redraws the temperature and then falls through, so showContent
            // also runs for it. Event types not listed are ignored.
            switch (event.type) {
                case TEMPERATURE_UNIT_CHANGED:
                    if (weatherEntity != null) {
                        showTemperature(weatherEntity.getCurrently());
                    }
                case WIND_SPEED_UNIT_CHANGED:
                case TIME_FORMAT_CHANGED:
                case PRESSURE_FORMAT_CHANGED:
                case PRECIPITATION_FORMAT_CHANGED:
                    getView().showContent();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        // Only weather changes for the displayed address are handled, and only while a view is
        // attached.
        if (event.type == EventType.WEATHER_DATA_CHANGED) {
            long addressId = event.addressId;
            if (address != null && addressId == address.getId()) {
                if (getView() != null) {
                    address = WeatherManager.getInstance().getRepository().getAddressById(addressId);
                    if (address != null) {
                        weatherEntity = address.getWeatherEntity();
                    }
                    updateView(false);

                    // This is checked again because updateView runs view code in between.
                    if (getView() != null) {
                        getView().hideProgress();
                    }
                }
            }
        }
    }

    private synchronized void updateView(boolean reload) {
        synchronized (this) {
            // Placeholders are written after setLoading and the detail rows, and before the real
            // values. Any section whose data is missing, such as a null daily block, therefore
            // keeps the placeholder text.
            if (getView() != null) {
                hasWeather = weatherEntity != null;
                if (hasWeather) {
                    getView().setLoading(true);

                    getView().showDetailItems(buildDetailItems(), reload);
                    showLoadingPlaceholders();
                    showCurrentConditions();
                    showDailyForecast();
                    showHourlyForecast();

                    // reload is true only when the address was switched, which also shows the new
                    // id and restarts the radar.
                    if (reload) {
                        getView().showAddress(address.getId());
                        openRadar();
                    }
                } else {
                    getView().setLoading(false);
                }
            }
        }
    }

    private void showLoadingPlaceholders() {
        // Empty icon names give the default icon and style. The second showUnitLabel call
        // overwrites the first with the icon label for "".
        getView().showUnitValue(WeatherFormatter.getIconResource(context, ""), WeatherFormatter.getIconStyle("", ""), placeholderText);
        getView().showUnitLabel(placeholderText);
        getView().showDetailValue(WeatherFormatter.getIconResource(context, ""), WeatherFormatter.getIconStyle("", ""), placeholderText);
        getView().showDescription(placeholderText);
        getView().showTitle(placeholderText);
        getView().showIconResource(WeatherFormatter.getIconStyle("", ""));
        getView().showSubtitle(placeholderText);
        getView().showUnitLabel(WeatherFormatter.getIconLabel(""));
    }

    /**
     * Returns 0 when no address is set.
     */
    public long getAddressId() {
        long id = 0;
        if (address != null) {
            id = address.getId();
        }
        return id;
    }

    public boolean isWeatherLoaded() {
        return hasWeather;
    }

    public class RadarWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The status indicator appears whenever any page starts loading.
            if (getView() != null) {
                getView().setStatusColor(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (getView() != null) {
                // A load counts as complete only when the chrome client last reported 100. Only
                // then is the timeout cancelled and pageLoaded set, so a finish below 100 leaves
                // the timeout running.
                if (pageProgress >= 100) {
                    // Clearing the history once per openRadar means back navigation cannot return
                    // to the page loaded before.
                    if (clearHistoryPending) {
                        clearHistoryPending = false;
                        view.clearHistory();
                    }

                    cancelRadarTimeout();
                    pageLoaded = true;
                    radarLoading = false;

                    getView().setIconColor(View.GONE);
                    getView().setStatusColor(View.GONE);
                }

                // Losing the network shows the icon again even after a finished load.
                if (!AppUtils.isNetworkAvailable(context)) {
                    getView().setIconColor(View.VISIBLE);
                }
            }
        }
    }

    public class RadarChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stored so that onPageFinished can tell whether the load reached 100.
            pageProgress = newProgress;
        }
    }
}
