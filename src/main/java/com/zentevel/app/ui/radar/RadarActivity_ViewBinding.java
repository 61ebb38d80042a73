/*
 * Connects RadarActivity's view fields to the views in its layout and sends clicks on five of them
 * to the activity's onClick, following the @BindView and @OnClick annotations on the activity. The
 * constructor looks up each id in source, and a missing view makes the lookup throw with the field
 * description. The clickable views are kept in fields so unbind can detach their listeners. unbind
 * clears every bound field and listener, and a second call throws.
 */
package com.zentevel.app.ui.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RadarActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private RadarActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other four view fields
   * serve the same purpose.
   */
  private View btnReloadMapView;

  private View fabWeatherForecastView;

  private View frDropMenuRadarView;

  private View ivNextRadarView;

  private View ivPreviousRadarView;

  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_reload_map, "field 'btnReloadMap' and method 'onClick'");
    target.btnReloadMap = Utils.castView(view, R.id.btn_reload_map, "field 'btnReloadMap'", ImageView.class);
    btnReloadMapView = view;
    // Butterknife's debouncing listener drops rapid repeated clicks and then forwards the click to
    // the activity's single onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_weather_forecast, "field 'fabWeatherForecast' and method 'onClick'");
    target.fabWeatherForecast = Utils.castView(view, R.id.fab_weather_forecast, "field 'fabWeatherForecast'", ImageView.class);
    fabWeatherForecastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are looked up and cast in a single step.
    target.frChangePage = Utils.findRequiredViewAsType(source, R.id.fr_change_page, "field 'frChangePage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fr_drop_menu_radar, "field 'frDropMenuRadar' and method 'onClick'");
    target.frDropMenuRadar = Utils.castView(view, R.id.fr_drop_menu_radar, "field 'frDropMenuRadar'", FrameLayout.class);
    frDropMenuRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.fr_temperature_radar, "field 'frTemperatureRadar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_next_radar, "field 'ivNextRadar' and method 'onClick'");
    target.ivNextRadar = Utils.castView(view, R.id.iv_next_radar, "field 'ivNextRadar'", ImageView.class);
    ivNextRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_radar, "field 'ivPreviousRadar' and method 'onClick'");
    target.ivPreviousRadar = Utils.castView(view, R.id.iv_previous_radar, "field 'ivPreviousRadar'", ImageView.class);
    ivPreviousRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressRadar = Utils.findRequiredViewAsType(source, R.id.tv_address_radar, "field 'tvAddressRadar'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvTypeRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_radar, "field 'tvTypeRadar'", TextView.class);
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_radar, "field 'webRadar'", WebView.class);
  }

  /**
   * After this, every bound field on the activity is null, so the activity's null checks on
   * rlProgress and webRadar skip their work.
   */
  @Override
  public void unbind() {
    RadarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReloadMap = null;
    target.fabWeatherForecast = null;
    target.frChangePage = null;
    target.frDropMenuRadar = null;
    target.frTemperatureRadar = null;
    target.ivNextRadar = null;
    target.ivPreviousRadar = null;
    target.llBanner = null;
    target.rlProgress = null;
    target.toolbar = null;
    target.tvAddressRadar = null;
    target.tvProgress = null;
    target.tvTypeRadar = null;
    target.webRadar = null;

    // Listeners are removed so the views no longer call back into the activity.
    btnReloadMapView.setOnClickListener(null);
    btnReloadMapView = null;
    fabWeatherForecastView.setOnClickListener(null);
    fabWeatherForecastView = null;
    frDropMenuRadarView.setOnClickListener(null);
    frDropMenuRadarView = null;
    ivNextRadarView.setOnClickListener(null);
    ivNextRadarView = null;
    ivPreviousRadarView.setOnClickListener(null);
    ivPreviousRadarView = null;
  }
}
