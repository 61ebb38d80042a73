/*
 * Copies sixteen views of the lock screen detail panel into the holder's fields by id, and unbind
 * nulls all of them so the holder no longer references the panel. ButterKnife.bind in the holder's
 * constructor runs this lookup, and a second unbind throws.
 */
package com.zentevel.app.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class LockScreenDetailsViewHolder_ViewBinding implements Unbinder {
  private LockScreenDetailsViewHolder target;

  /**
   * Every lookup is required: a missing id or a view of another type throws an exception whose
   * message names the field from the description string, so the layout passed in must contain all
   * sixteen ids.
   */
  public LockScreenDetailsViewHolder_ViewBinding(LockScreenDetailsViewHolder target, View source) {
    this.target = target;

    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
    // The scroll view is what the holder hides when it has no data, so it must be bound before
    // updateViews runs.
    target.nsvLockScreenDetails = Utils.findRequiredViewAsType(source, R.id.nsv_lock_screen_details, "field 'nsvLockScreenDetails'", NestedScrollView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // Only finds the three lists; the holder sets their layout managers and adapters itself.
    target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rv_hourly, "field 'rvHourly'", RecyclerView.class);
    target.rvNext7Days = Utils.findRequiredViewAsType(source, R.id.rv_next_7_days, "field 'rvNext7Days'", RecyclerView.class);
    target.rvWeatherInfo = Utils.findRequiredViewAsType(source, R.id.rv_weather_info, "field 'rvWeatherInfo'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDailySummary = Utils.findRequiredViewAsType(source, R.id.tv_daily_summary, "field 'tvDailySummary'", TextView.class);
    target.tvHourlySummary = Utils.findRequiredViewAsType(source, R.id.tv_hourly_summary, "field 'tvHourlySummary'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tv_max_temperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tv_min_temperature, "field 'tvMinTemperature'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvUnitTemperature = Utils.findRequiredViewAsType(source, R.id.tv_unit_temperature, "field 'tvUnitTemperature'", TextView.class);
    target.tvWinDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvWinDirection'", TextView.class);
    target.tvWinSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWinSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the field be cleared before the views are, so a
    // repeat call hits the null check.
    LockScreenDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields frees the holder from the views; using the holder afterwards, e.g.
    // calling updateViews, would fail on a null view.
    target.ivWeatherIcon = null;
    target.nsvLockScreenDetails = null;
    target.rootView = null;
    target.rvHourly = null;
    target.rvNext7Days = null;
    target.rvWeatherInfo = null;
    target.tvAddress = null;
    target.tvDailySummary = null;
    target.tvHourlySummary = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvSummary = null;
    target.tvTemperature = null;
    target.tvUnitTemperature = null;
    target.tvWinDirection = null;
    target.tvWinSpeed = null;
  }
}
