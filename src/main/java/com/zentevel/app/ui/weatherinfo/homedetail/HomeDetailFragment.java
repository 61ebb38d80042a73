/*
 * Shows the weather for one address, whose id comes in through the arguments bundle and is
 * restored by the presenter created in onCreate. Once bindViews attaches that presenter, it pushes
 * data back through the WeatherDetailView callbacks; most of these null-check their bound views
 * first, since they can arrive when the views are absent. The screen has a three-column grid of
 * detail items, a paged set of graphs and a radar WebView that showDetailDialog fills and
 * hideContent tears down. Taps open other fragments into fl_base_content, or start the settings
 * (request 777) and radar (888) activities, whose results return to onActivityResult to refresh or
 * switch the address.
 */
package com.zentevel.app.ui.weatherinfo.homedetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.app.ui.radar.RadarActivity;
import com.zentevel.app.ui.setting.SettingsActivity;
import com.zentevel.app.ui.weatherinfo.graphs.GraphsFragment;
import com.zentevel.app.ui.weatherinfo.homedetail.next24hours.Next24HoursFragment;
import com.zentevel.app.ui.weatherinfo.homedetail.next7days.Next7DaysFragment;
import com.zentevel.app.ui.weatherinfo.moonviewer.MoonViewerFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.DialogFactory;
import unnamed.ErrorLogger;
import unnamed.FragmentUtils;
import unnamed.RadarTypeProvider;
import unnamed.ResourceUtils;
import unnamed.WeatherChartPagerAdapter;
import unnamed.WeatherDetailAdapter;
import unnamed.WeatherDetailListener;
import unnamed.WeatherDetailPresenter;
import unnamed.WeatherDetailView;
import unnamed.WeatherFormatter;

/**
 * Acts as its own swipe-refresh listener, graph-pager listener, presenter view and detail
 * listener, so all of those callbacks land on this one instance.
 */
public class HomeDetailFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, WeatherDetailView,
    WeatherDetailListener {

  /**
   * Configured and loaded only inside showDetailDialog's posted runnable, and destroyed by
   * hideContent.
   */
  @BindView(R.id.wv_radar_map) WebView wvRadarMap;

  @BindView(R.id.rv_weather_info_detail) RecyclerView rvWeatherInfoDetail;

  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

  @BindView(R.id.tv_address_title) TextView tvAddressTitle;

  @BindView(R.id.tv_title_of_graph) TextView tvTitleOfGraph;

  @BindView(R.id.tv_temperature) TextView tvTemperature;

  @BindView(R.id.tv_unit_temperature) TextView tvUnitTemperature;

  @BindView(R.id.tv_summary) TextView tvSummary;

  @BindView(R.id.tv_next_hour_summary) TextView tvNextHourSummary;

  @BindView(R.id.tv_summary_next_day) TextView tvSummaryNextDay;

  @BindView(R.id.tv_next_7_days_summary) TextView tvNext7DaysSummary;

  @BindView(R.id.tv_next_24h_summary) TextView tvNext24hSummary;

  @BindView(R.id.tv_more) TextView tvMore;

  @BindView(R.id.tv_no_data) TextView tvNoData;

  @BindView(R.id.iv_weather) ImageView ivWeather;

  @BindView(R.id.iv_left) ImageView ivLeft;

  @BindView(R.id.iv_right) ImageView ivRight;

  @BindView(R.id.iv_bg_image_next_24_hours) ImageView ivBgImageNext24Hours;

  @BindView(R.id.iv_weather_icon_next_24_hours) ImageView ivWeatherIconNext24Hours;

  @BindView(R.id.iv_bg_image_next_7_days) ImageView ivBgImageNext7Days;

  @BindView(R.id.iv_weather_icon_next_7_days) ImageView ivWeatherIconNext7Days;

  /**
   * Made visible when the radar loads; setIconColor passes its argument straight to setVisibility,
   * so that value must be a View visibility constant.
   */
  @BindView(R.id.iv_fake_radar_map) ImageView ivFakeRadarMap;

  @BindView(R.id.iv_background) ImageView ivBackground;

  @BindView(R.id.rll_next_7_days) RelativeLayout rllNext7Days;

  @BindView(R.id.rll_next_24_hours) RelativeLayout rllNext24Hours;

  @BindView(R.id.rll_weather_info) RelativeLayout rllWeatherInfo;

  @BindView(R.id.iv_more) ImageView ivMoreWeatherInfo;

  @BindView(R.id.lnl_details) LinearLayout lnlDetails;

  @BindView(R.id.view_pager_graphs) ViewPager viewPagerGraphs;

  /**
   * setStatusColor passes its argument to setVisibility, so the presenter must send a View
   * visibility constant here, not a color.
   */
  @BindView(R.id.progress_bar_load_radar_map) ProgressBar progressBarLoadRadarMap;

  @BindView(R.id.toolbar) Toolbar toolbar;

  private WeatherDetailAdapter detailAdapter;
  private WeatherDetailPresenter presenter;
  private WeatherChartPagerAdapter graphsAdapter;
  /**
   * Set in initViews together with detailAdapter; showDetailItems treats a non-null value as proof
   * that the adapter exists.
   */
  private List<ItemWeatherDetailModel> details;
  /**
   * Created on first use in showAddressMarquee and kept, so removeCallbacks can cancel a marquee
   * switch that is still pending.
   */
  private Handler titleHandler;
  /**
   * Read by WeatherFormatter.getImageResource with index 0 for the 24-hour card and index 1 for
   * the 7-day card.
   */
  private List<Integer> backgroundResIds = new ArrayList<>();

  /**
   * The address id is stored under WEATHER_DETAIL_DATA, and onCreate hands the whole arguments
   * bundle to presenter.restoreState.
   */
  public static HomeDetailFragment newInstance(long addressId) {
    HomeDetailFragment fragment = new HomeDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("WEATHER_DETAIL_DATA", addressId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for this
    // fragment.
    setHasOptionsMenu(true);
    presenter = new WeatherDetailPresenter(getBaseActivity());
    presenter.restoreState(getArguments());
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home_detail;
  }

  @Override
  public void bindViews(View view) {
    // The view is attached before refreshView, so the refresh can call back into it;
    // updateGraphArrows(0) then hides the left arrow for the first graph page.
    presenter.attachView(this);
    presenter.refreshView();
    updateGraphArrows(0);
  }

  @Override
  public void initViews() {
    // A TextView only scrolls a marquee while it is selected or focused, so this is needed for the
    // switch that marqueeRunnable makes later.
    tvAddressTitle.setSelected(true);
    ivBackground.setBackgroundResource(WeatherFormatter.getBackgroundResource());
    setupToolbar();
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
    rvWeatherInfoDetail.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
    // The details field keeps this first list; replaceItems later refills the adapter, whose items
    // onClickDetails passes to the dialog.
    details = presenter.buildDetailItems();
    detailAdapter = new WeatherDetailAdapter(getBaseActivity(), details);
    detailAdapter.setListener(this);
    rvWeatherInfoDetail.setAdapter(detailAdapter);
    // The details panel starts hidden; onRefreshRequested shows it and showContent hides it again.
    setupGraphPager();
    presenter.openRadar();
    lnlDetails.setVisibility(View.GONE);
  }

  private void setupGraphPager() {
    // The child fragment manager makes the graph page fragments belong to this fragment;
    // showAddress later swaps the address id on this adapter.
    graphsAdapter = new WeatherChartPagerAdapter(getChildFragmentManager(), presenter.getAddressId(), getContext());
    viewPagerGraphs.setAdapter(graphsAdapter);
    viewPagerGraphs.addOnPageChangeListener(this);
    // ViewPager does not call onPageSelected for the page shown at start, so the first title is
    // set here by hand.
    tvTitleOfGraph.setText(graphsAdapter.getPageTitle(0));
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void showDetailDialog(final String url, WeatherDetailPresenter.RadarChromeClient chromeClient,
      WeatherDetailPresenter.RadarWebViewClient webViewClient) {
    // The runnable runs on a later pass of the current thread's looper, when the fragment may
    // already be leaving or unbound, hence the check before any WebView call.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        if (isRemoving() || wvRadarMap == null) {
          return;
        }
        if (wvRadarMap.getSettings() != null) {
          wvRadarMap.getSettings().setJavaScriptEnabled(true);
        }
        wvRadarMap.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ivFakeRadarMap.setVisibility(View.VISIBLE);
        // Both branches load the same url; the alternate-radar branch turns on the app cache,
        // while the other turns on zoom controls and content access.
        if (RadarTypeProvider.useAlternateRadarTypes) {
          wvRadarMap.loadUrl(url);
          wvRadarMap.getSettings().setAppCacheEnabled(true);
        } else {
          wvRadarMap.loadUrl(url);
          wvRadarMap.getSettings().setBuiltInZoomControls(true);
          wvRadarMap.getSettings().setSupportZoom(true);
          wvRadarMap.getSettings().setAllowContentAccess(true);
        }
        wvRadarMap.setWebChromeClient(chromeClient);
        wvRadarMap.setWebViewClient(webViewClient);
      }
    });
  }

  /**
   * Teardown runs here as well as in onDestroyView; any exception it raises is logged inside
   * hideContent rather than thrown.
   */
  @Override
  public void onDestroy() {
    hideContent();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The presenter is detached before the WebView is torn down.
    if (this.presenter != null) {
      presenter.detachView();
    }
    hideContent();
    super.onDestroyView();
  }

  @Override
  public void hideContent() {
    if (wvRadarMap != null) {
      try {
        // Teardown order: blank the page, pause, drop child views, then destroy last; nothing may
        // touch the WebView after destroy().
        wvRadarMap.clearCache(true);

        wvRadarMap.loadUrl("about:blank");
        wvRadarMap.onPause();
        wvRadarMap.removeAllViews();
        wvRadarMap.destroyDrawingCache();

        // JavaScript timers are not paused here: pauseTimers() would pause them for every WebView
        // in the process, the radar screen's too.
        wvRadarMap.destroy();
      } catch (Exception e) {
        // Failures during teardown are logged and swallowed, so the destroy lifecycle still
        // finishes.
        ErrorLogger.log(e);
      }
    }
  }

  @Override
  public void showContent() {
    // Does nothing until initViews has created the adapter; otherwise it hides the details panel
    // and rebuilds the grid from the presenter.
    if (detailAdapter != null && lnlDetails != null) {
      lnlDetails.setVisibility(View.GONE);
      detailAdapter.replaceItems(presenter.buildDetailItems());
    }
  }

  @Override
  public void showTitle(String temperature) {
    if (tvTemperature != null && tvUnitTemperature != null) {
      tvTemperature.setText(temperature);
      tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());
    }
  }

  @Override
  public void showIconResource(int iconResource) {
    if (ivWeather != null) {
      ivWeather.setImageResource(iconResource);
    }
  }

  @Override
  public void showSubtitle(String summary) {
    if (tvSummary != null) {
      tvSummary.setText(summary);
    }
  }

  @Override
  public void showRetry() {
    // A retry request leaves the screen by pressing back rather than reloading.
    getBaseActivity().onBackPressed();
  }

  @Override
  public void showUnitLabel(String label) {
    if (tvSummaryNextDay != null) {
      tvSummaryNextDay.setText(label);
    }
  }

  @Override
  public void showDetailValue(int backgroundResId, int iconResId, String value) {
    if (tvNext24hSummary == null
        || ivWeatherIconNext24Hours == null
        || rllNext24Hours == null
        || ivBgImageNext24Hours == null) {
      return;
    }

    tvNext24hSummary.setText(value);
    ivWeatherIconNext24Hours.setImageResource(iconResId);
    WeatherFormatter.applyBackground(rllNext24Hours, backgroundResId);

    // The chosen id is passed to loadImage twice; showUnitValue does the same with index 1 for the
    // 7-day card.
    int resId = WeatherFormatter.getImageResource(backgroundResIds, 0);

    WeatherFormatter.loadImage(getBaseActivity(), resId, resId, ivBgImageNext24Hours);
  }

  @Override
  public void showUnitValue(int backgroundResId, int iconResId, String value) {
    if (tvNext7DaysSummary == null
        || ivWeatherIconNext7Days == null
        || rllNext7Days == null
        || ivBgImageNext7Days == null) {
      return;
    }

    tvNext7DaysSummary.setText(value);
    ivWeatherIconNext7Days.setImageResource(iconResId);
    WeatherFormatter.applyBackground(rllNext7Days, backgroundResId);

    int resId = WeatherFormatter.getImageResource(backgroundResIds, 1);

    WeatherFormatter.loadImage(getBaseActivity(), resId, resId, ivBgImageNext7Days);
  }

  @Override
  public void showDetailItems(List<ItemWeatherDetailModel> detailData, boolean hadAlerts) {
    // Checks details rather than detailAdapter, but initViews sets both together, so the adapter
    // is present whenever this passes.
    if (details != null) {
      detailAdapter.replaceItems(detailData);
    }
  }

  @Override
  public void showError() {
    // Request code 777 matches the settings branch of onActivityResult.
    startActivityForResult(new Intent(getBaseActivity(), SettingsActivity.class), 777);
  }

  @Override
  public void showAddress(long addressId) {
    if (graphsAdapter != null) {
      graphsAdapter.setAddressId(addressId);
      // Notifying makes the pager ask the adapter for its pages again with the new address id.
      graphsAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setTextColor(int colorResId) {
    if (ivBackground != null) {
      // Despite its name, the argument is used as a drawable resource for the background image.
      ivBackground.setImageResource(colorResId);
    }
  }

  @Override
  public void setLoading(boolean visible) {
    // true shows the list and hides the no-data text; false does the reverse; if either view is
    // unbound, nothing changes.
    if (tvNoData != null && swipeRefreshLayout != null) {
      if (visible) {
        tvNoData.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
      } else {
        tvNoData.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results are ignored unless the user confirmed with RESULT_OK and the presenter still exists.
    if (presenter != null && resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 777:
          // Coming back from settings refreshes the weather unless the settings say to skip it.
          if (!getSettings().shouldSkipRefresh()) {
            presenter.refreshIfCurrent();
          }
          break;
        case 888:
          if (data != null) {
            // The radar screen returns the chosen address under ADDRESS_ID; if that extra is
            // missing, 0 is passed on.
            presenter.selectAddress(data.getLongExtra("ADDRESS_ID", 0));
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first keeps items from earlier inflations or the host activity from showing up
    // twice.
    menu.clear();
    inflater.inflate(R.menu.menu_home_detail, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  private void setupToolbar() {
    // The toolbar becomes the action bar; its title is blanked because the address is shown in
    // tvAddressTitle instead.
    getBaseActivity().setSupportActionBar(toolbar);
    toolbar.setOverflowIcon(ResourceUtils.getDrawable(getBaseActivity(), R.drawable.ic_more_vert));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getBaseActivity().onBackPressed();
      }
    });
    if (getBaseActivity().getSupportActionBar() != null) {
      getBaseActivity().getSupportActionBar().setTitle("");
    }
  }

  // Hides the arrow pointing past the first or the last graph page.
  private void updateGraphArrows(int position) {
    if (ivLeft != null && ivRight != null) {
      ivLeft.setVisibility(View.VISIBLE);
      ivRight.setVisibility(View.VISIBLE);

      // Position 5 is treated as the last page: 0 hides left, 5 hides right, and 1 through 4 show
      // both arrows.
      if (position == 0) {
        ivLeft.setVisibility(View.INVISIBLE);
      } else if (position == 5) {
        ivRight.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Graphs need loaded weather; otherwise a toast appears, and with no presenter the tap does
   * nothing.
   */
  @OnClick(R.id.fl_graphs) public void onClickGraphs() {
    if (presenter != null) {
      if (presenter.isWeatherLoaded()) {
        openGraphs();
      } else {
        Toast.makeText(getBaseActivity(), R.string.weather_not_loaded, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.indicators:
        presenter.promptAddressAction();
        break;
      case R.id.moonviewer:
        if (!presenter.isWeatherLoaded()) {
          Toast
              .makeText(getBaseActivity(), R.string.weather_not_loaded, Toast.LENGTH_SHORT)
              .show();
        } else {
          FragmentUtils.showFragment(MoonViewerFragment.newInstance(presenter.getAddressId()), true,
              getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
        }
        break;
      case R.id.settings:
        startActivityForResult(new Intent(getBaseActivity(), SettingsActivity.class), 777);
        break;
      default:
        break;
    }
    // The call reaches super even for items handled above.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void showValue(String subTitle) {
    if (tvAddressTitle != null) {
      tvAddressTitle.setText(subTitle);
      // Each new title restarts the truncate-then-marquee cycle.
      showAddressMarquee();
    }
  }

  @Override
  public void showDescription(String description) {
    if (tvNextHourSummary != null) {
      tvNextHourSummary.setText(description);
    }
  }

  @Override
  public void setIconColor(int iconResId) {
    if (ivFakeRadarMap != null) {
      ivFakeRadarMap.setVisibility(iconResId);
    }
  }

  @Override
  public void setStatusColor(int colorResId) {
    if (progressBarLoadRadarMap != null) {
      progressBarLoadRadarMap.setVisibility(colorResId);
    }
  }

  private void openGraphs() {
    FragmentUtils.showFragment(GraphsFragment.newInstance(presenter.getAddressId()), true,
        getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
  }

  @OnClick(R.id.iv_title) public void onClickTitle() {
    presenter.showAddressPicker();
  }

  @OnClick(R.id.lnl_more_weather_info) public void onClickMoreWeatherInfo() {
    // Toggles the extra weather info; the arrow turns 180 degrees and the label reads less info
    // while it is open.
    if (rllWeatherInfo.getVisibility() == View.GONE) {
      rllWeatherInfo.setVisibility(View.VISIBLE);
      ivMoreWeatherInfo.setRotation(180);
      tvMore.setText(R.string.less_info);
    } else {
      rllWeatherInfo.setVisibility(View.GONE);
      ivMoreWeatherInfo.setRotation(0);
      tvMore.setText(R.string.more_info);
    }
  }

  @OnClick(R.id.iv_left) public void onClickPreviousGraph() {
    // Stops at page 0, so the pager never gets a negative index.
    if (viewPagerGraphs.getCurrentItem() > 0) {
      viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() - 1);
    }
  }

  @OnClick(R.id.iv_right) public void onClickNextGraph() {
    if (viewPagerGraphs.getCurrentItem() < graphsAdapter.getCount()) {
      viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() + 1);
    }
  }

  @OnClick(R.id.rll_next_7_days) public void onClickNext7Days() {
    FragmentUtils.showFragment(Next7DaysFragment.newInstance(presenter.getAddressId()), true,
        getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
  }

  @OnClick(R.id.rll_next_24_hours) public void onClickNext24Hours() {
    FragmentUtils.showFragment(Next24HoursFragment.newInstance(presenter.getAddressId()), true,
        getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
  }

  @OnClick(R.id.iv_more_right) public void onClickMoreGraphs() {
    openGraphs();
  }

  /**
   * Both the radar label and the previous-graph frame open the radar for the current address; its
   * result comes back as request 888.
   */
  @OnClick({R.id.tv_radar, R.id.fl_previous_graph}) public void showRadarScreen() {
    Intent intent = new Intent(getActivity(), RadarActivity.class);
    intent.putExtra("ADDRESS_ID", presenter.getAddressId());
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivityForResult(intent, 888);
  }

  @OnClick(R.id.lnl_details) public void onClickDetails() {
    // Passes the adapter's current items, which replaceItems may have changed since initViews, not
    // the details field.
    DialogFactory.showDetailsDialog(getBaseActivity(), detailAdapter.getItems());
  }

  /**
   * Left empty on purpose; the interface requires it, but only onPageSelected is used.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    if (tvTitleOfGraph != null && graphsAdapter != null) {
      tvTitleOfGraph.setText(graphsAdapter.getPageTitle(position));
      updateGraphArrows(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  // Shows the title truncated first and switches it to marquee scrolling after a delay.
  private void showAddressMarquee() {
    tvAddressTitle.setEllipsize(TextUtils.TruncateAt.END);
    tvAddressTitle.setSingleLine(true);
    tvAddressTitle.setFocusable(true);

    if (titleHandler == null) {
      titleHandler = new Handler();
    }

    // Removing the old callback first means rapid title changes leave one pending switch, 3000 ms
    // after the latest title.
    titleHandler.removeCallbacks(marqueeRunnable);
    titleHandler.postDelayed(marqueeRunnable, 3000);
  }

  /**
   * Fires 3 s after the title is set, when the view may already be unbound, hence the null check;
   * a repeat limit of -1 makes the marquee scroll forever.
   */
  private Runnable marqueeRunnable = new Runnable() {
    @Override
    public void run() {
      if (tvAddressTitle != null) {
        tvAddressTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvAddressTitle.setMarqueeRepeatLimit(-1);
        tvAddressTitle.setSingleLine(true);
        tvAddressTitle.setFocusable(true);
      }
    }
  };

  @Override
  public void onRefresh() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }

    if (this.presenter != null) {
      presenter.fetchWeather();
    }
  }

  /**
   * Public entry point for callers outside this fragment: it reloads the radar and prefetches the
   * weather through the presenter.
   */
  public void refreshData() {
    if (this.presenter != null) {
      presenter.openRadar();
      presenter.prefetchWeather();
    }
  }

  @Override
  public void onRefreshRequested() {
    if (lnlDetails != null) {
      lnlDetails.setVisibility(View.VISIBLE);
    }
  }
}
