/*
 * Binds the five views of an ItemWeatherDetailHolder by id from source into its @BindView fields.
 * Each lookup throws, naming the field, if the view is absent or of the wrong class. It sets no
 * listeners, because clicks are handled by the holder itself.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class ItemWeatherDetailHolder_ViewBinding implements Unbinder {
  private ItemWeatherDetailHolder target;

  public ItemWeatherDetailHolder_ViewBinding(ItemWeatherDetailHolder target, View source) {
    this.target = target;

    target.imvWeatherIcon = Utils.findRequiredViewAsType(source, R.id.imv_weather_icon, "field 'imvWeatherIcon'", ImageView.class);
    target.lnlTemperature = Utils.findRequiredViewAsType(source, R.id.lnl_temperature, "field 'lnlTemperature'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvUnitTemperature = Utils.findRequiredViewAsType(source, R.id.tv_unit_temperature, "field 'tvUnitTemperature'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemWeatherDetailHolder target = this.target;
    // unbind is single-use: the target is cleared first, so a second call throws here before it
    // reaches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvWeatherIcon = null;
    target.lnlTemperature = null;
    target.tvType = null;
    target.tvUnitTemperature = null;
    target.tvValue = null;
  }
}
