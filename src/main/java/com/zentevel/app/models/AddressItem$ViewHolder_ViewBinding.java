/*
 * Binds and unbinds the views of an address card holder. The constructor looks up each view by id
 * in the inflated source view and writes it into the holder's package-private fields, and unbind
 * sets them back to null. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary class name plus _ViewBinding, so renaming either class breaks that lookup.
 */
package com.zentevel.app.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;
import com.zentevel.app.ui.customviews.RoundCornersImageView;

import butterknife.internal.Utils;

public class AddressItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what marks the bindings as already cleared.
   */
  private AddressItem.ViewHolder target;

  public AddressItem$ViewHolder_ViewBinding(AddressItem.ViewHolder target, View source) {
    this.target = target;

    // The optional lookup leaves a field null when the layout has no view with that id, and throws
    // if the view it finds is not of the given type. The quoted text is used only in that error
    // message.
    target.imvWeatherStatus = Utils.findOptionalViewAsType(source, R.id.imvWeatherStatus, "field 'imvWeatherStatus'", ImageView.class);
    target.ivBackgroundImage = Utils.findOptionalViewAsType(source, R.id.ivBackgroundImage, "field 'ivBackgroundImage'", RoundCornersImageView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAddress = Utils.findOptionalViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvHour = Utils.findOptionalViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findOptionalViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
    target.tvMaxTemperature = Utils.findOptionalViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findOptionalViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvPlaceDate = Utils.findOptionalViewAsType(source, R.id.tvPlaceDate, "field 'tvPlaceDate'", TextView.class);
    target.tvPlaceWindDirection = Utils.findOptionalViewAsType(source, R.id.tvPlaceWindDirection, "field 'tvPlaceWindDirection'", TextView.class);
    target.tvPlaceWindSpeed = Utils.findOptionalViewAsType(source, R.id.tvPlaceWindSpeed, "field 'tvPlaceWindSpeed'", TextView.class);
    target.tvTemperature = Utils.findOptionalViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvUnitTemperature = Utils.findOptionalViewAsType(source, R.id.tvUnitTemperature, "field 'tvUnitTemperature'", TextView.class);
    target.tvWeatherSummary = Utils.findOptionalViewAsType(source, R.id.tvWeatherSummary, "field 'tvWeatherSummary'", TextView.class);
    // Plain findViewById with no type check. The field is also null when the id is absent.
    target.viewBackgroundColor = source.findViewById(R.id.viewBackgroundColor);
  }

  @Override
  public void unbind() {
    AddressItem.ViewHolder target = this.target;
    // A second call to unbind throws instead of doing nothing, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the holder even though the
    // fields are reset afterwards.
    this.target = null;

    target.imvWeatherStatus = null;
    target.ivBackgroundImage = null;
    target.progressBar = null;
    target.tvAddress = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvPlaceDate = null;
    target.tvPlaceWindDirection = null;
    target.tvPlaceWindSpeed = null;
    target.tvTemperature = null;
    target.tvUnitTemperature = null;
    target.tvWeatherSummary = null;
    target.viewBackgroundColor = null;
  }
}
