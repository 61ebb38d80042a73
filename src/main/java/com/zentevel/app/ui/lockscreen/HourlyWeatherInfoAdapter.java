/*
 * Renders a list of hourly forecast entries as rows showing an icon, hour, temperature and unit.
 * The adapter passes its timezone into each holder, which formats the entry time in that zone
 * using the 12h or 24h pattern from settings, then tints the row background by the entry's icon.
 */
package com.zentevel.app.ui.lockscreen;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.weather.DataHour;

import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.DateFormatUtils;
import unnamed.ItemAdapter;
import unnamed.WeatherFormatter;

/**
 * Adpater to display hourly weather information.
 *
 */

public class HourlyWeatherInfoAdapter extends ItemAdapter {

    /**
     * Zone id used for every row's hour label.
     */
    private String timezone;

    public HourlyWeatherInfoAdapter(Context context, List<DataHour> hours, String timezone) {
        super(context, hours);
        this.timezone = timezone;
    }

    @Override
    public HourlyWeatherInfoViewHolder createItemHolder(ViewGroup group, int viewType) {
        return new HourlyWeatherInfoViewHolder(context, createItemView(group, viewType), timezone);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_int_weather_info_hourly;
    }

    /**
     * Static, so it cannot read the adapter's timezone and receives its own copy through the
     * constructor.
     */
    static class HourlyWeatherInfoViewHolder extends AdapterItemHolder<DataHour> {

        @BindView(R.id.iv_hourly_icon)
        ImageView ivWeatherIcon;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_hourly_temperature)
        TextView tvTemperature;
        @BindView(R.id.tv_unit_temperature)
        TextView tvUnitTemperature;

        private String timezone;

        HourlyWeatherInfoViewHolder(Context context, View itemView, String timezone) {
            super(context, itemView, null, null);
            this.timezone = timezone;
        }

        @Override
        public void bindData(DataHour data) {
            // A null entry returns early and leaves whatever a recycled row last showed.
            if (data == null) return;

            // Populate views with data.
            ivWeatherIcon.setImageResource(WeatherFormatter.getIconResId(data.getIcon(), data.getSummary()));
            tvTemperature.setText(WeatherFormatter.formatTemperature(data.getTemperature()));
            tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());

            // Format hourly.
            String formatHour = getSettings().isFormatTime12h() ? "hh:mm a" : "HH:mm";
            // Entry times are in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
            // 3600 becomes 3,600,000. With "hh:mm a" 14:05 reads 02:05 PM, with "HH:mm" it stays
            // 14:05.
            String hour = DateFormatUtils.formatInTimeZoneId(data.getTime() * 1000L, timezone, formatHour);
            tvHour.setText(hour);

            // Change color of background icon.
            if (itemView.getBackground() instanceof GradientDrawable) {
                // mutate gives this row its own drawable state, so setting the color does not
                // change other views sharing the same background resource.
                GradientDrawable gradient = (GradientDrawable) itemView.getBackground().mutate();
                gradient.setColor(WeatherFormatter.getIconBackgroundColor(context, data.getIcon()));
            }
        }
    }
}
