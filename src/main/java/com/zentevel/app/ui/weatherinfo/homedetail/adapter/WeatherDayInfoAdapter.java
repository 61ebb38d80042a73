/*
 * Lists one DataDay per row and inflates item_list_weather_week_layout for every view type. Each
 * holder's bindData fills in the summary, min and max temperatures with units, the weather icon,
 * background colour and image, the weekday name in the adapter's time zone, and the chance of
 * rain, through WeatherFormatter and DateFormatUtils. Position 0 is handled specially: its
 * background row loses its top margin, and its more-icon is shown unless isFirstItemMore was set.
 * Each holder gets the superclass's clickListener.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.DateFormatUtils;
import unnamed.ItemAdapter;
import unnamed.WeatherFormatter;

public class WeatherDayInfoAdapter extends ItemAdapter<DataDay, WeatherDayInfoAdapter.ItemWeatherDayInfoHolder> {

  /**
   * Passed to bgImageResFor together with the row position to choose each row's background image.
   */
  private List<Integer> bgImageIds = new ArrayList<>();
  /**
   * Time zone id in which each day's weekday name is rendered.
   */
  private String timeZone;
  
  /**
   * When false, the row at position 0 shows ivMore; when true, no row shows it.
   */
  private boolean isFirstItemMore;

  public WeatherDayInfoAdapter(Context context, List<DataDay> data, String timeZone, boolean isFirstItemMorei) {
    super(context, data);
    this.timeZone = timeZone;
    this.isFirstItemMore = isFirstItemMorei;
  }

  @Override
  public ItemWeatherDayInfoHolder createItemHolder(ViewGroup view, int viewType) {
    // The view type is forwarded to createItemView, though getItemLayoutId returns the same layout
    // for every type.
    return new ItemWeatherDayInfoHolder(context, createItemView(view, viewType), clickListener);
  }

  class ItemWeatherDayInfoHolder extends AdapterItemHolder<DataDay> {

    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRain;
    @BindView(R.id.iv_chance_of_rain)
    ImageView ivChanceOfRain;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_unit_max)
    TextView tvUnitMax;
    @BindView(R.id.iv_bg_image)
    ImageView ivBgImage;
    @BindView(R.id.rll_bg_color)
    RelativeLayout rllBgColor;
    @BindView(R.id.tv_unit_min)
    TextView tvUnitMin;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_max_temperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tv_min_temperature)
    TextView tvMinTemperature;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;

    /**
     * Null until this holder first binds position 0; it then remembers the layout's own top margin
     * so the holder can restore it when recycled to another position.
     */
    private Integer defaultTopMargin;

    ItemWeatherDayInfoHolder(Context context, View itemView, ItemAdapter.OnItemClickListener clickListener) {
      super(context, itemView, clickListener, null);
    }

    @Override
    public void bindData(DataDay data) {
      // Hidden up front so that a recycled holder which showed it at position 0 does not keep it
      // at other positions.
      ivMore.setVisibility(View.GONE);
      if (data != null) {
        if (!isFirstItemMore && getAdapterPosition() == 0) ivMore.setVisibility(View.VISIBLE);

        tvSummary.setText(WeatherFormatter.formatSummary(data.getSummary(),context));
        tvMinTemperature.setText(WeatherFormatter.formatTemperature(data.getTemperatureMin()));
        tvUnitMin.setText(WeatherFormatter.temperatureUnit());
        tvMaxTemperature.setText(WeatherFormatter.formatTemperature(data.getTemperatureMax()));
        tvUnitMax.setText(WeatherFormatter.temperatureUnit());

        ivWeatherIcon.setImageResource(WeatherFormatter.weatherIconRes(data.getIcon(), data.getSummary()));

        WeatherFormatter.applyBackground(rllBgColor, WeatherFormatter.backgroundColorFor(context, data.getIcon()));

        ivBgImage.setImageResource(WeatherFormatter.bgImageResFor(bgImageIds, getAdapterPosition()));

        // The 1000L literal scales getTime from seconds to milliseconds and keeps the product long
        // even if getTime returns an int; 86400 becomes 86,400,000.
        tvTime.setText(DateFormatUtils.formatInTimeZoneId(data.getTime() * 1000L, timeZone, "EEEE"));

        tvChanceOfRain.setText(WeatherFormatter.formatPrecipProbability(data.getPrecipProbability()));
        ivChanceOfRain.setImageResource(WeatherFormatter.precipIconRes(data.getPrecipType()));
      }

      // Runs even for null data. At position 0 the margin is zeroed on the existing params object.
      // At other positions it is restored only if this holder has captured a default, so for a
      // holder that never bound position 0 the margin is left as it is.
      if (getAdapterPosition() == 0) {
        ViewGroup.MarginLayoutParams listRllBgLayoutParams = (ViewGroup.MarginLayoutParams) rllBgColor.getLayoutParams();
        // Captured once, before zeroing, so the saved value is the layout's original margin and
        // not 0.
        if (defaultTopMargin == null) defaultTopMargin = listRllBgLayoutParams.topMargin;
        listRllBgLayoutParams.topMargin = 0;
      } else if (defaultTopMargin != null) {
        ((ViewGroup.MarginLayoutParams) rllBgColor.getLayoutParams()).topMargin = defaultTopMargin;
      }
    }
  }

  @Override
  public int getItemLayoutId(int viewType) {
    return R.layout.item_list_weather_week_layout;
  }
}
