/*
 * Shows one row per DataHour with its time in the location's zone, temperature, summary, icons,
 * background and chance of rain. Each row also holds a nested three-column grid of detail values
 * built by buildDetails, and the details area shows the same list in a dialog. Clicks on the grid
 * toggle an extra info panel and rotate the arrow. With the first constructor the sun times stay
 * at the values passed in. With the second, updateSunTimes takes them from the day list for each
 * hour as its grid is built.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressRepository;
import unnamed.AdapterItemHolder;
import unnamed.Constants;
import unnamed.DateFormatUtils;
import unnamed.DialogFactory;
import unnamed.ItemAdapter;
import unnamed.ResourceUtils;
import unnamed.WeatherDetailAdapter;
import unnamed.WeatherDetailListener;
import unnamed.WeatherFormatter;

/**
 * Hour rows for the detail screen. sunriseTime and sunsetTime belong to the adapter, not the
 * holder, so every holder reads and rewrites the same pair. Each row takes the sun times of the
 * day its hour falls on.
 */
public class WeatherHourInfoAdapter extends ItemAdapter {
    /**
     * Passed with the row position to pickBackgroundImage to choose each row's background image.
     */
    private List<Integer> hourPositions = new ArrayList<>();
    private String timeZone;
    private List<DataDay> days;
    /**
     * Epoch seconds, multiplied by 1000 before formatting; 0 in both fields tells updateSunTimes
     * that nothing has been taken yet.
     */
    private long sunriseTime = 0;
    private long sunsetTime = 0;

    /**
     * Fixed sun times: days stays null, so updateSunTimes leaves these values as given for every
     * row.
     */
    public WeatherHourInfoAdapter(Context context, List<DataHour> hourList, String timeZone, long sunriseTime, long sunsetTime) {
        super(context, hourList);
        this.timeZone = timeZone;
        this.sunsetTime = sunsetTime;
        this.sunriseTime = sunriseTime;
    }

    /**
     * Per-day sun times: both fields start at 0 and are filled by updateSunTimes from days.
     */
    public WeatherHourInfoAdapter(Context context, List<DataHour> hourList, String timeZone, List<DataDay> days) {
        super(context, hourList);
        this.timeZone = timeZone;
        this.days = days;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_list_weather_hour_layout;
    }

    /**
     * Both onCreateViewHolder and createItemHolder route through here, so every row gets the same
     * holder type.
     */
    public ItemWeatherHourInfoHolder createHolder(ViewGroup parent, int viewType) {
        return new ItemWeatherHourInfoHolder(context, createItemView(parent, viewType));
    }

    class ItemWeatherHourInfoHolder extends AdapterItemHolder<DataHour> implements WeatherDetailListener {

        @BindView(R.id.iv_bg_image)
        ImageView ivBgImage;
        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.iv_weather_icon)
        ImageView ivWeatherIcon;
        @BindView(R.id.lnl_details)
        LinearLayout lnlDetails;
        @BindView(R.id.rll_weather_info)
        RelativeLayout rllWeatherInfo;
        @BindView(R.id.rv_hour_info)
        RecyclerView rvHourInfo;
        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;
        @BindView(R.id.tv_max_temperature)
        TextView tvMaxTemperature;
        @BindView(R.id.tv_summary)
        TextView tvSummary;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_unit_temperature)
        TextView tvUnitTemperature;

        /**
         * At least one integer digit and at most two fraction digits, for example 1.234 becomes
         * "1.23" and 0.5 stays "0.5"; used for precipitation intensity and pressure.
         */
        private DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        private WeatherDetailAdapter detailAdapter;
        private List<ItemWeatherDetailModel> detailItems;
        /**
         * Per-holder panel state; bindData does not reset it, so a reused holder keeps the state
         * it had.
         */
        private boolean expanded;

        ItemWeatherHourInfoHolder(Context context, View rootView) {
            super(context, rootView, null, null);
        }

        @Override
        public void onRefreshRequested() {
            // Reveals the details area that bindData hides on every bind.
            lnlDetails.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindData(DataHour model) {
            if (model != null) {
                // Only the first row shows the arrow.
                if (getAdapterPosition() == 0) {
                    ivMore.setVisibility(View.VISIBLE);
                } else {
                    ivMore.setVisibility(View.GONE);
                }
                tvSummary.setText(WeatherFormatter.getLocalizedSummary(model.getSummary(), context));
                tvMaxTemperature.setText(WeatherFormatter.formatTemperature(model.getTemperature()));
                tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());
                ivWeatherIcon.setImageResource(WeatherFormatter.getWeatherIcon(model.getIcon(), model.getSummary()));
                WeatherFormatter.applyBackground(itemView, WeatherFormatter.getIconBackground(context, model.getIcon()));
                WeatherFormatter.loadBackgroundImage(context, Integer
                        .valueOf(WeatherFormatter.pickBackgroundImage(hourPositions, getAdapterPosition())), 0, ivBgImage);
                // The hour time is in epoch seconds, so it is scaled to milliseconds, then
                // formatted in the zone id as 12-hour or 24-hour text according to the settings.
                tvTime.setText(DateFormatUtils.formatInTimeZoneId(
                        model.getTime() * 1000L,
                        timeZone,
                        getSettings().isFormatTime12h() ? "hh:mm a" : "HH:mm"));
                setupDetailList();
                tvChanceOfRain.setText(WeatherFormatter.formatPrecipProbability(model.getPrecipProbability()));
                ivChanceOfRain.setImageResource(WeatherFormatter.getPrecipTypeIcon(model.getPrecipType()));
                // The holder handles grid clicks through its onClick, which toggles the info
                // panel.
                rvHourInfo.setOnClickListener(this);
                // The details area starts hidden on each bind until onRefreshRequested shows it.
                lnlDetails.setVisibility(View.GONE);
            }
        }

        private void setupDetailList() {
            // The first bind creates the grid and its adapter; later binds reuse both and only
            // rebuild the list contents.
            if (detailAdapter == null) {
                rvHourInfo.setLayoutManager(new GridLayoutManager(context, 3));
                detailItems = buildDetails();
                detailAdapter = new WeatherDetailAdapter(context, detailItems);
                detailAdapter.setListener(this);
                detailAdapter.setClickListener(this);
                rvHourInfo.setAdapter(detailAdapter);
            } else if (detailItems != null) {
                // The rebuild runs later on the grid's message queue, and it reads the adapter
                // position at that time. The list is cleared and refilled in place because the
                // detail adapter and the dialog both use this same list object.
                rvHourInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        detailItems.clear();
                        detailItems.addAll(buildDetails());
                        detailAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Collapsed state shows the arrow at 0 degrees with the panel gone; expanded state
            // shows it at 180 degrees with the panel visible.
            if (expanded) {
                ivMore.setRotation(0);
                rllWeatherInfo.setVisibility(View.GONE);
            } else {
                ivMore.setRotation(180);
                rllWeatherInfo.setVisibility(View.VISIBLE);
            }
            expanded = !expanded;
        }

        @OnClick({R.id.lnl_details})
        public void onClickDetails() {
            // Shows whatever the grid currently holds, which is null if no bind has run yet.
            DialogFactory.showDetailsDialog(context, detailItems);
        }

        // Builds the detail grid; values are ordered to match the label and icon arrays.
        private List<ItemWeatherDetailModel> buildDetails() {
            List<ItemWeatherDetailModel> details = new ArrayList<>();
            TypedArray icons = context.getResources().obtainTypedArray(R.array.home_detail_icons);
            String[] labels = ResourceUtils.getStringArray(context, R.array.home_detail_titles);
            String[] values = new String[0];
            double humidity = Constants.DEFAULT_DOUBLE;
            // A zone offset in seconds, derived from the zone id, is used for every date and time
            // formatted in this method.
            int timeInSeconds = WeatherFormatter.getTimeZoneOffset(timeZone);
            // An unbound holder reports a position of -1, and a position past the list fails this
            // check too. In both cases values stays empty, so the loop adds nothing and the grid
            // is empty.
            if (!WeatherFormatter.isEmpty(getItems()) && getAdapterPosition() >= 0 && getAdapterPosition() < getItems().size()) {
                String sunsetText;
                String apparentTemperature;
                String sunriseText;
                DataHour weatherHourData = (DataHour) getItems().get(getAdapterPosition());
                String humidityText;
                String precipIntensity;
                String ozone;
                String cloudCover;
                String pressure;
                String dewPoint;
                if (weatherHourData != null) {
                    humidity = weatherHourData.getHumidity();
                    humidityText = WeatherFormatter.formatHumidity(context, humidity, false);
                    precipIntensity = WeatherFormatter.formatPrecipIntensity(context, weatherHourData.getPrecipIntensity(), decimalFormat, false);
                    ozone = String.valueOf(weatherHourData.getOzone());
                    cloudCover = WeatherFormatter.formatCloudCover(weatherHourData.getCloudCover());
                    pressure = WeatherFormatter.formatPressure(context, weatherHourData.getPressure(), decimalFormat, false, false);
                    // When the Fahrenheit setting is on, the raw value is only rounded, for
                    // example 71.6 becomes "72"; otherwise it is converted first. Both branches
                    // append the same degree string.
                    if (AddressRepository.getInstance().getSettings().isFahrenheitTemperature()) {
                        apparentTemperature = Math.round(weatherHourData.getApparentTemperature()) + context.getString(R.string.degrees_symbol_metric);
                    } else {
                        apparentTemperature = Math.round(WeatherFormatter.convertTemperature(
                                weatherHourData.getApparentTemperature()))
                                + context.getString(R.string.degrees_symbol_metric);
                    }
                    dewPoint = WeatherFormatter.formatDewPoint(weatherHourData.getDewPoint());
                    // With an empty zone id, the sunrise and sunset entries are null and the
                    // shared sun times are left untouched.
                    if (!TextUtils.isEmpty(timeZone)) {
                        // This call can overwrite the adapter-wide sun times read just below, so
                        // it must come before them.
                        updateSunTimes(weatherHourData.getTime() * 1000L, timeInSeconds);
                        timeInSeconds = WeatherFormatter.getTimeZoneOffset(timeZone);
                        if (AddressRepository.getInstance().getSettings().isFormatTime12h()) {
                            sunriseText = DateFormatUtils.formatWithOffset(
                                    sunriseTime * 1000L,
                                    timeInSeconds,
                                    "hh:mm a");
                            sunsetText = DateFormatUtils.formatWithOffset(
                                    sunsetTime * 1000L,
                                    timeInSeconds,
                                    "hh:mm a");
                        } else {
                            sunriseText = DateFormatUtils.formatWithOffset(
                                    sunriseTime * 1000L,
                                    timeInSeconds,
                                    "HH:mm");
                            sunsetText = DateFormatUtils.formatWithOffset(
                                    sunsetTime * 1000L,
                                    timeInSeconds,
                                    "HH:mm");
                        }
                    } else {
                        sunsetText = null;
                        sunriseText = null;
                    }
                } else {
                    // A null hour still yields a nine-entry array, so the grid shows every label
                    // with a null value.
                    precipIntensity = null;
                    cloudCover = null;
                    sunsetText = null;
                    apparentTemperature = null;
                    pressure = null;
                    dewPoint = null;
                    humidityText = null;
                    ozone = null;
                    sunriseText = null;
                }
                // The positions here must match the label and icon arrays index by index;
                // reordering one without the others mislabels the grid.
                values = new String[]{
                        humidityText,
                        precipIntensity,
                        apparentTemperature,
                        sunriseText,
                        sunsetText,
                        ozone,
                        cloudCover,
                        pressure,
                        dewPoint};
            }
            // The loop stops at the shorter array, so an empty values array produces no items.
            // Index 0 takes an icon chosen by humidity, and the other indexes use the icons array,
            // falling back to icon_humidity when an entry has no resource.
            for (int i = 0; i < labels.length && i < values.length; i++) {
                details.add(i != 0
                        ? new ItemWeatherDetailModel(icons.getResourceId(i, R.drawable.icon_humidity), values[i], labels[i])
                        : new ItemWeatherDetailModel(WeatherFormatter.getHumidityIcon(humidity), values[i], labels[i]));
            }
            // The TypedArray is released only after the loop, because getResourceId reads from it.
            icons.recycle();
            return details;
        }

        // Takes the sun times of the day whose sunrise falls on the same local date as the hour.
        private void updateSunTimes(long hourValue, int timeZone) {
            // With no days, or only one, nothing changes, and the sun times keep whatever values
            // they had. The int parameter timeZone here hides the String field of the same name.
            if (days != null && days.size() >= 2) {
                // Seeds from day 0 when nothing has been taken yet. A null first day leaves both
                // at 0, so a later call seeds again.
                if (sunriseTime == 0 && sunsetTime == 0) {
                    DataDay currentDay = days.get(0);
                    if (currentDay != null) {
                        sunriseTime = currentDay.getSunriseTime();
                        sunsetTime = currentDay.getSunsetTime();
                    }
                }
                // Dates are compared as yyyyMMdd text in the same offset, so an hour at 23:30
                // local time matches the day whose sunrise falls on that local date.
                String hourDate = DateFormatUtils.formatWithOffset(
                        hourValue, timeZone, "yyyyMMdd");
                // The first matching day wins. If no day matches, the seeded or previously taken
                // times stay, and the next row to be built reads them.
                for (DataDay day : days) {
                    if (day != null && hourDate.equals(DateFormatUtils.formatWithOffset(
                            day.getSunriseTime() * 1000L, timeZone, "yyyyMMdd"))) {
                        sunriseTime = day.getSunriseTime();
                        sunsetTime = day.getSunsetTime();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes to createHolder like createItemHolder below.
        return createHolder(parent, viewType);
    }

    @Override
    public AdapterItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Routes to createHolder like onCreateViewHolder above.
        return createHolder(parent, viewType);
    }
}
