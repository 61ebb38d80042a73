/*
 * Fills the lock screen weather detail panel for one address from a WeatherEntity: current
 * conditions, today's range, the next 24 hours, a grid of detail values and the next seven days.
 * Views are bound in the constructor; updateViews then reads the stored entity and address, and
 * setAddress swaps both before calling it again. A null entity hides the scrolling panel but still
 * shows the address. The hourly and daily lists need at least 25 and 8 entries, and otherwise get
 * no new adapter.
 */
package com.zentevel.app.ui.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevel.app.R;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.app.ui.weatherinfo.homedetail.adapter.WeatherDayInfoAdapter;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressRepository;
import unnamed.DateFormatUtils;
import unnamed.Constants;
import unnamed.ResourceUtils;
import unnamed.TouchCallback;
import unnamed.WeatherDetailAdapter;
import unnamed.WeatherFormatter;

/**
 * View holder for Lock screen details.
 *
 */

public class LockScreenDetailsViewHolder {

    @BindView(R.id.root_view)
    LinearLayout rootView;

    @BindView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;

    @BindView(R.id.tv_temperature)
    TextView tvTemperature;

    @BindView(R.id.tv_unit_temperature)
    TextView tvUnitTemperature;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_wind_direction)
    TextView tvWinDirection;

    @BindView(R.id.tv_wind_speed)
    TextView tvWinSpeed;

    @BindView(R.id.tv_hourly_summary)
    TextView tvHourlySummary;

    @BindView(R.id.tv_daily_summary)
    TextView tvDailySummary;

    /**
     * Horizontal list of the 24 upcoming hours; also the only view that reports touches to the
     * callback.
     */
    @BindView(R.id.rv_hourly)
    RecyclerView rvHourly;

    @BindView(R.id.rv_next_7_days)
    RecyclerView rvNext7Days;

    @BindView(R.id.rv_weather_info)
    RecyclerView rvWeatherInfo;

    @BindView(R.id.tv_summary)
    TextView tvSummary;

    @BindView(R.id.tv_min_temperature)
    TextView tvMinTemperature;

    @BindView(R.id.tv_max_temperature)
    TextView tvMaxTemperature;
    /**
     * Hidden when there is no weather entity and shown again at the end of each update that has
     * one.
     */
    @BindView(R.id.nsv_lock_screen_details)
    NestedScrollView nsvLockScreenDetails;

    // Parent context
    private Context context;
    /**
     * Replaced by setAddress; may be null, which updateViews treats as no data.
     */
    private WeatherEntity weatherEntity;
    private String address;
    /**
     * May be null; only used when the unlock type setting is 2.
     */
    private TouchCallback touchCallback;

    /**
     * Binding runs first and throws if any bound id is missing from the view; the data is only
     * stored here and nothing is shown until updateViews is called.
     */
    public LockScreenDetailsViewHolder(Context context, View view, TouchCallback callback, WeatherEntity entity, String address) {
        ButterKnife.bind(this, view);

        this.context = context;
        this.weatherEntity = entity;
        this.address = address;
        this.touchCallback = callback;
    }

    /**
     * Update views with data from weather entity.
     */
    public void updateViews() {
        // Address view.
        tvAddress.setText(address);

        // Data invalid
        if (weatherEntity == null) {
            // Returns before any other view is touched, so they keep values from the last update.
            nsvLockScreenDetails.setVisibility(View.GONE);
            return;
        }

        // Get time zone.
        String timezone = weatherEntity.getTimezone();
        Currently currently = weatherEntity.getCurrently();

        if (currently != null) {
            tvTemperature.setText(WeatherFormatter.formatTemperature(currently.getTemperature()));
            tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());
            ivWeatherIcon.setImageResource(WeatherFormatter.getIconResId(currently.getIcon(), currently.getSummary()));
            tvSummary.setText(WeatherFormatter.getSummaryText(currently.getSummary(), context));
            tvWinSpeed.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed(), true));
            tvWinDirection.setText(WeatherFormatter.getWindDirectionText(currently.getWindBearing(), context));


            // These four run only with current conditions; without them the lists and the rounded
            // range keep their previous content.
            setupTemperatureRange();
            setupHourlyWeather(timezone);
            setupWeatherInfo();
            setupDailyForecast();
        }

        // Runs after setupTemperatureRange, so when daily data exists these formatted values
        // replace the rounded ones it wrote.
        if (weatherEntity.getDaily() != null && !WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
            DataDay today = weatherEntity.getDaily().getData().get(0);
            if (today != null) {
                tvMinTemperature.setText(WeatherFormatter.formatTemperature(today.getTemperatureMin()));
                tvMaxTemperature.setText(WeatherFormatter.formatTemperature(today.getTemperatureMax()));
            }
        }

        // Also reached when currently is null, showing the panel with the address and possibly
        // only the range.
        nsvLockScreenDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Set address for view.
     */
    public void setAddress(Address addressEntity) {

        // Set address and weather entity.
        try {
            // A null addressEntity throws here before either field changes; that exception, like
            // any thrown by updateViews, is caught and printed, so the panel keeps its old
            // content.
            address = addressEntity.getAddressName();
            weatherEntity = addressEntity.getWeatherEntity();

            updateViews();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build daily forecast.
     */
    private void setupDailyForecast() {
        if (weatherEntity == null || weatherEntity.getDaily() == null) return;

        rvNext7Days.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the whole panel
        // instead of the list scrolling on its own.
        rvNext7Days.setNestedScrollingEnabled(false);

        // Split items to get from 2nd day.
        if (!WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData()) && weatherEntity.getDaily().getData().size() >= 8) {
            // subList(1, 8) takes indexes 1 to 7, the seven days after today; with 10 entries,
            // entries 8 and 9 are ignored. The daily summary is only set when this list is built.
            WeatherDayInfoAdapter infoAdapter = new WeatherDayInfoAdapter(context, weatherEntity.getDaily().getData().subList(1, 8), weatherEntity.getTimezone(), true);
            rvNext7Days.setAdapter(infoAdapter);

            tvDailySummary.setText(weatherEntity.getDaily().getSummary());
        }
    }

    /**
     * Build weather information details.
     */
    private void setupWeatherInfo() {
        // Three columns, so the at most nine details fill at most three rows.
        rvWeatherInfo.setLayoutManager(new GridLayoutManager(context, 3));

        WeatherDetailAdapter adapter = new WeatherDetailAdapter(context, buildWeatherDetails());
        rvWeatherInfo.setAdapter(adapter);
    }

    /**
     * Build hourly weather info.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupHourlyWeather(String timezone) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvHourly.setLayoutManager(horizontalLayoutManager);

        if (weatherEntity.getHourly() != null && !WeatherFormatter.isNullOrEmpty(weatherEntity.getHourly().getData())) {
            // First hour is current so we should starts from second hour and take 24 items.
            if (weatherEntity.getHourly().getData().size() >= 25) {
                // subList(1, 25) holds indexes 1 to 24, the 24 hours after the current one; with
                // 48 entries the last 23 are dropped. With fewer than 25 no adapter is set, yet
                // the summary below is still written.
                HourlyWeatherInfoAdapter hourlyWeatherInfoAdapter = new HourlyWeatherInfoAdapter(context, weatherEntity.getHourly().getData().subList(1, 25), timezone);
                rvHourly.setAdapter(hourlyWeatherInfoAdapter);
            }

            tvHourlySummary.setText(WeatherFormatter.getSummaryText(weatherEntity.getHourly().getSummary(), context));
        }

        // In lock screen mode 2, notify the touch callback before the list handles the touch.
        if (AddressRepository.getInstance().getSettings().getUnlockScreenType() == 2) {
            rvHourly.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchCallback != null) {
                        touchCallback.onTouch();
                    }

                    // Scrolling still works because the event is handed to the list's own
                    // onTouchEvent, and its result tells the view whether the touch was consumed.
                    return rvHourly.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Setup temperature range of today.
     */
    private void setupTemperatureRange() {
        // Check daily weather report.
        if (weatherEntity.getDaily() != null && !WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
            // The first daily entry is taken as today.
            DataDay todayWeather = weatherEntity.getDaily().getData().get(0);

            // Convert temperature.
            boolean isCelsius = !AddressRepository.getInstance().getSettings().isFahrenheitTemperature();
            // Math.round drops decimals, e.g. 21.6 becomes "22". When Celsius, the stored
            // Fahrenheit value goes through convertTemperature before rounding.
            String minTemperature = String.valueOf(Math.round(isCelsius ? WeatherFormatter.convertTemperature(todayWeather.getTemperatureMin()) : todayWeather.getTemperatureMin()));
            String maxTemperature = String.valueOf(Math.round(isCelsius ? WeatherFormatter.convertTemperature(todayWeather.getTemperatureMax()) : todayWeather.getTemperatureMax()));

            tvMinTemperature.setText(minTemperature);
            tvMaxTemperature.setText(maxTemperature);
        }
    }

    /**
     * Build weather details.
     *
     * @return Item weather detail models.
     */
    private List<ItemWeatherDetailModel> buildWeatherDetails() {
        List<ItemWeatherDetailModel> models = new ArrayList<>();

        // Load icons and descriptions.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.icons_weather_details);
        // Labels for each detail; the loop pairs label i with values[i] and icon i.
        String[] details = ResourceUtils.getStringArray(context, R.array.weather_info_details);

        // Stays empty when there is no entity, so the loop below adds no models and an empty list
        // is returned.
        String[] values = new String[0];

        // Kept at the default when there are no current conditions, and still used to choose the
        // humidity icon.
        double humidity = Constants.DEFAULT_VALUE;
        if (weatherEntity != null) {
            Currently currently = weatherEntity.getCurrently();
            // Keeps at most two decimals and at least one integer digit, e.g. 3.14159 gives "3.14"
            // and 2.0 gives "2".
            DecimalFormat df2 = new DecimalFormat("#0.##");

            // Each value stays null when its source is missing; models are still built with the
            // null value.
            String humidityFormat = null;
            String precipIntensity = null;
            String speed = null;
            String ozone = null;
            String cloudCover = null;
            String pressure = null;
            String dewPoint = null;

            if (currently != null) {
                humidity = currently.getHumidity();
                humidityFormat = WeatherFormatter.formatHumidity(context, humidity, false);
                precipIntensity = WeatherFormatter.formatPrecipIntensity(context, currently.getPrecipIntensity(), df2, false);
                speed = WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed(), false);
                ozone = String.valueOf(currently.getOzone());
                cloudCover = WeatherFormatter.formatCloudCover(currently.getCloudCover());
                pressure = WeatherFormatter.formatPressure(context, currently.getPressure(), df2, false, false);
                dewPoint = WeatherFormatter.formatDewPoint(currently.getDewPoint());
            }

            // Daily part.
            List<DataDay> dataDays = weatherEntity.getDaily() != null ? weatherEntity.getDaily().getData() : null;
            String sunrise = null;
            String sunset = null;
            if (!WeatherFormatter.isNullOrEmpty(dataDays)) {
                DataDay today = dataDays.get(0);

                if (today != null) {
                    // Format sunrise and sunset time.
                    int offset = WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone());
                    long sunriseTime = today.getSunriseTime();
                    long sunsetTime = today.getSunsetTime();

                    if (AddressRepository.getInstance().getSettings().isFormatTime12h()) {
                        // Times are in seconds; the long multiplication gives milliseconds, e.g.
                        // 3600 becomes 3,600,000.
                        sunrise = DateFormatUtils.formatWithOffset(sunriseTime * 1000, offset, "hh:mm a");
                        sunset = DateFormatUtils.formatWithOffset(sunsetTime * 1000, offset, "hh:mm a");
                    } else {
                        sunrise = DateFormatUtils.formatWithOffset(sunriseTime * 1000, offset, "HH:mm");
                        sunset = DateFormatUtils.formatWithOffset(sunsetTime * 1000, offset, "HH:mm");
                    }

                }
            }

            // The order pairs by index with the label and icon arrays: humidity, precipitation,
            // wind speed, sunrise, sunset, ozone, cloud cover, pressure, dew point.
            values = new String[9];
            values[0] = humidityFormat;
            values[1] = precipIntensity;
            values[2] = speed;
            values[3] = sunrise;
            values[4] = sunset;
            values[5] = ozone;
            values[6] = cloudCover;
            values[7] = pressure;
            values[8] = dewPoint;
        }

        // Loop to create models.
        for (int i = 0; i < details.length && i < values.length; i++) {
            ItemWeatherDetailModel model;
            // Row 0 is humidity, whose icon depends on the humidity value rather than on the icon
            // array.
            if (i == 0) {
                model = new ItemWeatherDetailModel(WeatherFormatter.getHumidityIcon(humidity), values[i], details[i]);
            } else {
                // Falls back to R.drawable.color_0075ff when the icon array has no resource at
                // index i.
                model = new ItemWeatherDetailModel(icons.getResourceId(i, R.drawable.color_0075ff), values[i], details[i]);
            }

            models.add(model);
        }

        // A TypedArray must be recycled after use; this runs once the loop has finished reading
        // it.
        icons.recycle();

        return models;
    }
}
