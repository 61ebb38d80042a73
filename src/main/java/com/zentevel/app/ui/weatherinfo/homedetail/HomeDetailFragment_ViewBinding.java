/*
 * Wires a HomeDetailFragment to its inflated layout. The constructor looks up each required view
 * under source, casts it and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward taps to the fragment's handler methods. Every view that gets a listener
 * is also kept in this object's private fields, because six of them have no fragment field and
 * unbind must still reach them. unbind reverses all of this and may run once: it nulls the
 * fragment's fields, detaches each listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.zentevel.app.ui.weatherinfo.homedetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds its target only between construction and unbind, and implements ButterKnife's Unbinder so
 * the fragment can release what was bound.
 */
public class HomeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the marker that bindings
   * were already cleared.
   */
  private HomeDetailFragment target;

  /**
   * One of eleven View references, each a view that received a click listener; they let unbind
   * detach listeners, including on the six views that have no field in the fragment.
   */
  private View viewIvLeft;

  private View viewIvRight;

  private View viewLnlDetails;

  private View viewRllNext24Hours;

  private View viewRllNext7Days;

  private View viewGraphs;

  private View viewTitle;

  private View viewMoreWeatherInfo;

  private View viewMoreGraphs;

  /**
   * viewRadarScreen (tv_radar) and viewRadarScreenAlt (fl_previous_graph) both route to
   * showRadarScreen, so either tap takes the same path.
   */
  private View viewRadarScreen;

  private View viewRadarScreenAlt;

  /**
   * source is the root that is searched. Every lookup is required: a missing id, or a view of
   * another class, makes construction throw with the quoted field or method description in the
   * message. Fields already assigned before the failing lookup stay assigned.
   */
  public HomeDetailFragment_ViewBinding(final HomeDetailFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener; it is read right after assignment, before the
    // next lookup overwrites it.
    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivBgImageNext24Hours = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_next_24_hours, "field 'ivBgImageNext24Hours'", ImageView.class);
    target.ivBgImageNext7Days = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_next_7_days, "field 'ivBgImageNext7Days'", ImageView.class);
    target.ivFakeRadarMap = Utils.findRequiredViewAsType(source, R.id.iv_fake_radar_map, "field 'ivFakeRadarMap'", ImageView.class);
    // For a view that gets both a field and a handler, the untyped lookup comes first so the same
    // instance can be cast for the field, kept for unbind, and given the listener. The description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickPreviousGraph'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // The click reaches the fragment through doClick. Handlers must use this method, not
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter target, not this.target, so nulling this.target in
        // unbind does not stop this call; only detaching the listener in unbind does.
        target.onClickPreviousGraph();
      }
    });
    // The field ivMoreWeatherInfo is bound to id iv_more; lnl_more_weather_info is a different
    // view that only gets the onClickMoreWeatherInfo handler further down.
    target.ivMoreWeatherInfo = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMoreWeatherInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickNextGraph'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextGraph();
      }
    });
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.ivWeatherIconNext24Hours = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon_next_24_hours, "field 'ivWeatherIconNext24Hours'", ImageView.class);
    target.ivWeatherIconNext7Days = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon_next_7_days, "field 'ivWeatherIconNext7Days'", ImageView.class);
    // castView fails here unless lnl_details is a LinearLayout, and the two rll_ views below must
    // be RelativeLayouts.
    view = Utils.findRequiredView(source, R.id.lnl_details, "field 'lnlDetails' and method 'onClickDetails'");
    target.lnlDetails = Utils.castView(view, R.id.lnl_details, "field 'lnlDetails'", LinearLayout.class);
    viewLnlDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDetails();
      }
    });
    target.progressBarLoadRadarMap = Utils.findRequiredViewAsType(source, R.id.progress_bar_load_radar_map, "field 'progressBarLoadRadarMap'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rll_next_24_hours, "field 'rllNext24Hours' and method 'onClickNext24Hours'");
    target.rllNext24Hours = Utils.castView(view, R.id.rll_next_24_hours, "field 'rllNext24Hours'", RelativeLayout.class);
    viewRllNext24Hours = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext24Hours();
      }
    });
    view = Utils.findRequiredView(source, R.id.rll_next_7_days, "field 'rllNext7Days' and method 'onClickNext7Days'");
    target.rllNext7Days = Utils.castView(view, R.id.rll_next_7_days, "field 'rllNext7Days'", RelativeLayout.class);
    viewRllNext7Days = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext7Days();
      }
    });
    // From here to wvRadarMap, views get a field but no listener, so unbind only nulls them.
    target.rllWeatherInfo = Utils.findRequiredViewAsType(source, R.id.rll_weather_info, "field 'rllWeatherInfo'", RelativeLayout.class);
    target.rvWeatherInfoDetail = Utils.findRequiredViewAsType(source, R.id.rv_weather_info_detail, "field 'rvWeatherInfoDetail'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvNext24hSummary = Utils.findRequiredViewAsType(source, R.id.tv_next_24h_summary, "field 'tvNext24hSummary'", TextView.class);
    target.tvNext7DaysSummary = Utils.findRequiredViewAsType(source, R.id.tv_next_7_days_summary, "field 'tvNext7DaysSummary'", TextView.class);
    target.tvNextHourSummary = Utils.findRequiredViewAsType(source, R.id.tv_next_hour_summary, "field 'tvNextHourSummary'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvSummaryNextDay = Utils.findRequiredViewAsType(source, R.id.tv_summary_next_day, "field 'tvSummaryNextDay'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTitleOfGraph = Utils.findRequiredViewAsType(source, R.id.tv_title_of_graph, "field 'tvTitleOfGraph'", TextView.class);
    target.tvUnitTemperature = Utils.findRequiredViewAsType(source, R.id.tv_unit_temperature, "field 'tvUnitTemperature'", TextView.class);
    target.viewPagerGraphs = Utils.findRequiredViewAsType(source, R.id.view_pager_graphs, "field 'viewPagerGraphs'", ViewPager.class);
    target.wvRadarMap = Utils.findRequiredViewAsType(source, R.id.wv_radar_map, "field 'wvRadarMap'", WebView.class);
    // From here on, views get a handler but no fragment field, so each description names only the
    // method and the View is held only in this object.
    view = Utils.findRequiredView(source, R.id.fl_graphs, "method 'onClickGraphs'");
    viewGraphs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGraphs();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title, "method 'onClickTitle'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_more_weather_info, "method 'onClickMoreWeatherInfo'");
    viewMoreWeatherInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreWeatherInfo();
      }
    });
    // iv_more_right routes to onClickMoreGraphs, separate from the iv_more view bound above.
    view = Utils.findRequiredView(source, R.id.iv_more_right, "method 'onClickMoreGraphs'");
    viewMoreGraphs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreGraphs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_radar, "method 'showRadarScreen'");
    viewRadarScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_previous_graph, "method 'showRadarScreen'");
    viewRadarScreenAlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any view is touched, so a
    // repeated call fails fast at the null check.
    HomeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each fragment field set in the constructor; fragment code that runs after unbind must
    // cope with these being null.
    target.ivBackground = null;
    target.ivBgImageNext24Hours = null;
    target.ivBgImageNext7Days = null;
    target.ivFakeRadarMap = null;
    target.ivLeft = null;
    target.ivMoreWeatherInfo = null;
    target.ivRight = null;
    target.ivWeather = null;
    target.ivWeatherIconNext24Hours = null;
    target.ivWeatherIconNext7Days = null;
    target.lnlDetails = null;
    target.progressBarLoadRadarMap = null;
    target.rllNext24Hours = null;
    target.rllNext7Days = null;
    target.rllWeatherInfo = null;
    target.rvWeatherInfoDetail = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.tvAddressTitle = null;
    target.tvMore = null;
    target.tvNext24hSummary = null;
    target.tvNext7DaysSummary = null;
    target.tvNextHourSummary = null;
    target.tvNoData = null;
    target.tvSummary = null;
    target.tvSummaryNextDay = null;
    target.tvTemperature = null;
    target.tvTitleOfGraph = null;
    target.tvUnitTemperature = null;
    target.viewPagerGraphs = null;
    target.wvRadarMap = null;

    // Each listener is detached before its reference is dropped. Without setOnClickListener(null),
    // the anonymous listener, which holds the fragment, would stay attached to the view.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewLnlDetails.setOnClickListener(null);
    viewLnlDetails = null;
    viewRllNext24Hours.setOnClickListener(null);
    viewRllNext24Hours = null;
    viewRllNext7Days.setOnClickListener(null);
    viewRllNext7Days = null;
    viewGraphs.setOnClickListener(null);
    viewGraphs = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewMoreWeatherInfo.setOnClickListener(null);
    viewMoreWeatherInfo = null;
    viewMoreGraphs.setOnClickListener(null);
    viewMoreGraphs = null;
    viewRadarScreen.setOnClickListener(null);
    viewRadarScreen = null;
    viewRadarScreenAlt.setOnClickListener(null);
    viewRadarScreenAlt = null;
  }
}
