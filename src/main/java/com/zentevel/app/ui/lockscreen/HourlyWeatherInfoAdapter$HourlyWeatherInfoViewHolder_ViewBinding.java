/*
 * Copies the hourly forecast row's icon, hour, temperature and unit views into its holder by id,
 * and unbind sets all four to null so a dropped holder no longer references the row views.
 */
package com.zentevel.app.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class HourlyWeatherInfoAdapter$HourlyWeatherInfoViewHolder_ViewBinding implements Unbinder {
  private HourlyWeatherInfoAdapter.HourlyWeatherInfoViewHolder target;

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view type
   * differs, so all four ids must exist in the row layout.
   */
  public HourlyWeatherInfoAdapter$HourlyWeatherInfoViewHolder_ViewBinding(
      HourlyWeatherInfoAdapter.HourlyWeatherInfoViewHolder target, View source) {
    this.target = target;

    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_hourly_icon, "field 'ivWeatherIcon'", ImageView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_hourly_temperature, "field 'tvTemperature'", TextView.class);
    target.tvUnitTemperature = Utils.findRequiredViewAsType(source, R.id.tv_unit_temperature, "field 'tvUnitTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyWeatherInfoAdapter.HourlyWeatherInfoViewHolder target = this.target;
    // Calling unbind twice throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeatherIcon = null;
    target.tvHour = null;
    target.tvTemperature = null;
    target.tvUnitTemperature = null;
  }
}
