/*
 * Connects WeatherNewsDialog's annotated fields and click handlers to views of the inflated dialog
 * layout; ButterKnife.bind finds this class by its name. The constructor looks up each required
 * view by ID, casts it into the target's field and attaches debouncing listeners for the
 * background, settings-link, got-it and more-details views. Those four views are kept so unbind
 * can detach their listeners after nulling every field. unbind may run only once per binding.
 */
package com.zentevel.app.ui.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherNewsDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private WeatherNewsDialog target;

  private View viewBackground;

  private View viewLinkToAppSettings;

  private View viewGotIt;

  /**
   * The four clickable views are held here because got-it and more-details have no target field to
   * reach them through at unbind time.
   */
  private View viewMoreDetails;

  public WeatherNewsDialog_ViewBinding(WeatherNewsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from the layout, and the description string
    // names the field in that error.
    target.containerWeatherNews = Utils.findRequiredViewAsType(source, R.id.container_weather_news, "field 'containerWeatherNews'", CardView.class);
    view = Utils.findRequiredView(source, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews' and method 'onClickContainer'");
    target.ivBackgroundWeatherNews = Utils.castView(view, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews'", ImageView.class);
    viewBackground = view;
    // Clicks go through DebouncingOnClickListener.doClick, not a plain OnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Debouncing drops clicks that arrive too close together, so the two taps onClickContainer
        // counts must be separate, spaced-out clicks.
        target.onClickContainer();
      }
    });
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.llAdsWeatherNews = Utils.findRequiredViewAsType(source, R.id.ll_ads_weather_news, "field 'llAdsWeatherNews'", LinearLayout.class);
    target.llContentNews = Utils.findRequiredViewAsType(source, R.id.ll_content_news, "field 'llContentNews'", LinearLayout.class);
    target.llTurnOffFeature = Utils.findRequiredViewAsType(source, R.id.ll_turn_off_feature, "field 'llTurnOffFeature'", LinearLayout.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAdsError = Utils.findRequiredViewAsType(source, R.id.tv_ads_error, "field 'tvAdsError'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tv_hour_type, "field 'tvHourType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_link_to_app_settings, "field 'tvLinkToAppSettings' and method 'onOpenAppSettings'");
    target.tvLinkToAppSettings = Utils.castView(view, R.id.tv_link_to_app_settings, "field 'tvLinkToAppSettings'", TextView.class);
    viewLinkToAppSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenAppSettings();
      }
    });
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tv_max_temperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tv_min_temperature, "field 'tvMinTemperature'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempMaxUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_max_unit, "field 'tvTempMaxUnit'", TextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.tvTempMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_min_unit, "field 'tvTempMinUnit'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    // Got-it and more-details are looked up only for their click handlers and are not stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.tv_got_it, "method 'onGotIt'");
    viewGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotIt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_details, "method 'onMoreDetails'");
    viewMoreDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreDetails();
      }
    });
  }

  /**
   * Throws if called again after a successful unbind. Otherwise it nulls every bound field so the
   * dialog stops holding views, then clears the listeners.
   */
  @Override
  public void unbind() {
    WeatherNewsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerWeatherNews = null;
    target.ivBackgroundWeatherNews = null;
    target.ivSummary = null;
    target.llAdsWeatherNews = null;
    target.llContentNews = null;
    target.llTurnOffFeature = null;
    target.tvAddressName = null;
    target.tvAdsError = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.tvLinkToAppSettings = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvRainProbability = null;
    target.tvSummary = null;
    target.tvTempMax = null;
    target.tvTempMaxUnit = null;
    target.tvTempMin = null;
    target.tvTempMinUnit = null;
    target.tvWind = null;

    // The anonymous listeners capture target, so removing them breaks the reference from each view
    // back to the dialog.
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewLinkToAppSettings.setOnClickListener(null);
    viewLinkToAppSettings = null;
    viewGotIt.setOnClickListener(null);
    viewGotIt = null;
    viewMoreDetails.setOnClickListener(null);
    viewMoreDetails = null;
  }
}
