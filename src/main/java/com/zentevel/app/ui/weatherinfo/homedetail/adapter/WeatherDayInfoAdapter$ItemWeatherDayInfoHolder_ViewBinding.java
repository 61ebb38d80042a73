/*
 * Binds the twelve views of a WeatherDayInfoAdapter.ItemWeatherDayInfoHolder from its item view
 * into the holder's fields, and on unbind nulls those same twelve fields. No listeners are
 * attached here; the holder receives the adapter's click listener through its own constructor.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class WeatherDayInfoAdapter$ItemWeatherDayInfoHolder_ViewBinding implements Unbinder {
  /**
   * The holder's fields have package access, which is what lets this class in the same package
   * assign them directly.
   */
  private WeatherDayInfoAdapter.ItemWeatherDayInfoHolder target;

  /**
   * Every lookup is required: a missing id or wrong view class throws with the quoted field
   * description, and fields assigned earlier stay set.
   */
  public WeatherDayInfoAdapter$ItemWeatherDayInfoHolder_ViewBinding(WeatherDayInfoAdapter.ItemWeatherDayInfoHolder target,
      View source) {
    this.target = target;

    target.ivBgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg_image, "field 'ivBgImage'", ImageView.class);
    target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
    // Only the view is bound here; whether ivMore is shown is decided on each bind by the holder.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
    target.rllBgColor = Utils.findRequiredViewAsType(source, R.id.rll_bg_color, "field 'rllBgColor'", RelativeLayout.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tv_max_temperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tv_min_temperature, "field 'tvMinTemperature'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUnitMax = Utils.findRequiredViewAsType(source, R.id.tv_unit_max, "field 'tvUnitMax'", TextView.class);
    target.tvUnitMin = Utils.findRequiredViewAsType(source, R.id.tv_unit_min, "field 'tvUnitMin'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherDayInfoAdapter.ItemWeatherDayInfoHolder target = this.target;
    // Guards against a second unbind, since this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBgImage = null;
    target.ivChanceOfRain = null;
    target.ivMore = null;
    target.ivWeatherIcon = null;
    target.rllBgColor = null;
    target.tvChanceOfRain = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvSummary = null;
    target.tvTime = null;
    target.tvUnitMax = null;
    target.tvUnitMin = null;
  }
}
