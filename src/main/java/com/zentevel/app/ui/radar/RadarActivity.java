/*
 * Shows a weather radar map for one saved address in a WebView and lets the user step between
 * addresses, pick an overlay layer, recenter or reload the map, and jump back to the forecast.
 * initData reads the address id from the intent and builds the presenter with it; initView lays
 * out the screen and asks the presenter to reload the address index. The callbacks showAddress and
 * onRadarTypeChanged either drive the loaded page through RadarLayerHelper script calls or start a
 * full loadRadar. The flags radarLoaded and jsTimedOut, set by the WebView clients, choose between
 * those two paths, and progressHandler holds the load timeout and the delayed centering tasks.
 * Leaving by back, toolbar navigation or the forecast button returns the current address id as the
 * result.
 */
package com.zentevel.app.ui.radar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.models.radar.RadarType;
import com.zentevel.app.ui.base.BaseActivity;
import com.zentevel.app.ui.radar.subviews.DropMenuSubView;
import com.zentevel.weathersdk.models.Address;

import unnamed.AddressPagerPresenter;
import unnamed.AddressPagerView;
import unnamed.AddressView;
import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.AppUtils;
import unnamed.DisplayUtils;
import androidx.appcompat.content.res.AppCompatResources;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import unnamed.RadarLayerHelper;
import unnamed.RadarTypeProvider;
import unnamed.ResourceUtils;
import unnamed.WeatherSettings;

public class RadarActivity extends BaseActivity implements View.OnClickListener, AddressPagerView {

    /**
     * Stays 0 unless the intent carries ADDRESS_ID; showAddress then replaces it with the id of
     * each address shown, and finishWithResult hands it back to the caller.
     */
    private long addressId;
    /**
     * Null until showAddress receives a non-null address; it supplies the coordinates for the page
     * URL and for every moveMapTo call.
     */
    private Address address;

    private AddressPagerPresenter radarPresenter;
    private MenuItem dropMenuItem;
    /**
     * Set true by the JS timeout and by every SSL, network or HTTP error callback; while true, the
     * reload button does a full page load instead of only recentering. Only that reload branch
     * clears it again.
     */
    private boolean jsTimedOut = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btn_reload_map)
    ImageView btnReloadMap;
    @BindView(R.id.fab_weather_forecast)
    ImageView fabWeatherForecast;
    @BindView(R.id.fr_change_page)
    RelativeLayout frChangePage;
    @BindView(R.id.fr_drop_menu_radar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.fr_temperature_radar)
    FrameLayout frTemperatureRadar;
    @BindView(R.id.iv_next_radar)
    ImageView ivNextRadar;
    @BindView(R.id.iv_previous_radar)
    ImageView ivPreviousRadar;
    @BindView(R.id.ll_banner)
    LinearLayout llBanner;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.tv_address_radar)
    TextView tvAddressRadar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_type_radar)
    TextView tvTypeRadar;
    @BindView(R.id.web_radar)
    WebView webRadar;

    /**
     * Overlay layer key; initData overwrites the default with the stored setting, and
     * onRadarTypeChanged replaces it.
     */
    private String radarType = RadarLayerHelper.defaultLayer;
    /**
     * Created lazily by startProgressTimeout or onPageFinished and shared by the load timeout and
     * the delayed centering runnables; onDestroy drops all of its pending tasks.
     */
    private Handler progressHandler;

    /**
     * Set when a returning screen reports that the address list changed, so finishWithResult can
     * pass that on.
     */
    private boolean addressListChanged = false;
    /**
     * True means the page counts as loaded, so address and layer changes use script calls instead
     * of reloading. loadRadar sets it, onPageStarted clears it, and the first onPageFinished after
     * a start sets it again.
     */
    private boolean radarLoaded = false;
    private boolean dropMenuShown = false;

    private DropMenuSubView dropMenuView;

    @Override
    public void initData() {
        // The id must be read first, because the presenter is constructed with it on the next
        // line.
        readAddressId();
        radarType = getWeatherSettings().getRadarType();
        radarPresenter = new AddressPagerPresenter(this, addressId);
        radarPresenter.attachView(this);
    }

    @Override
    public void initView() {
        updateLayout();
        setupToolbar();
        // Runs after updateLayout and setupToolbar, so the views it may update are already laid
        // out.
        radarPresenter.reloadAddressIndex();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radar, menu);
        dropMenuItem = menu.findItem(R.id.id_radar);
        // dropMenuItem is captured just above, so the first icon can only be set here; true gives
        // the thermometer icon used while the drop menu is closed.
        updateMenuIcon(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu is toggled and the call still goes on to the superclass, whose return value is
        // used.
        if (item.getItemId() == R.id.id_radar) {
            toggleDropMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * shown true picks the thermometer icon and false the close icon; both are scaled to a 20 dp
     * square bitmap. The cast requires both drawables to resolve to BitmapDrawable, or it throws
     * ClassCastException.
     */
    private void updateMenuIcon(boolean shown) {
        int sizeIcon = ResourceUtils.dpToPx(20);
        Drawable draw;
        if (shown) {
            draw = AppCompatResources.getDrawable(this, R.drawable.ic_thermometer);
        } else {
            draw = AppCompatResources.getDrawable(this, R.drawable.ic_close_menu_radar);
        }

        dropMenuItem.setIcon(
                new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) draw).getBitmap(),
                        sizeIcon, sizeIcon, true)));
    }

    private void readAddressId() {
        Bundle bundle = getIntent().getExtras();
        // Without the extra, addressId keeps its 0 default; the 0 fallback here only applies when
        // the key exists but does not hold a long.
        if (bundle != null && bundle.containsKey("ADDRESS_ID")) {
            addressId = getIntent().getLongExtra("ADDRESS_ID", 0);
        }
    }

    private void updateLayout() {
        fabWeatherForecast.setVisibility(View.GONE);
        // In the alternate layout, 50 dp is reserved for the banner only when it is visible, the
        // map size is recomputed, and the temperature panel is swapped for the forecast button;
        // otherwise the temperature panel is shown.
        if (RadarTypeProvider.useAlternateRadarTypes) {
            int subHeightRadar = 0;
            if (AdHolder.bannerAd != null && AdHolder.bannerAd.getVisibility() == View.VISIBLE) {
                subHeightRadar = 50;
            }
            updateRadarSize(subHeightRadar);
            applyFabLayout();
        } else {
            frTemperatureRadar.setVisibility(View.VISIBLE);
        }
        // The label comes from the stored setting rather than the radarType field.
        tvTypeRadar.setText(RadarLayerHelper.getLabel(this, getWeatherSettings().getRadarType()));
    }

    private void updateRadarSize(int subHeightRadar) {
        // Banner height plus the 56dp toolbar, converted to pixels together
        int reservedHeight = AppUtils.dpToPx(this, subHeightRadar + 56);

        // Pixel height left for the map is the screen height minus the reserved toolbar and banner
        // band and the status bar; with a visible banner the reserved band is 50 + 56 = 106 dp.
        int heightRadar =
                DisplayUtils.getScreenHeight(this) - reservedHeight - DisplayUtils.getStatusBarHeight(
                        this);
        RadarLayerHelper.mapWidth = (int) AppUtils.pxToDp(this, DisplayUtils.getScreenWidth(this));
        // panelWidth is derived from the remaining height, not the width, converted back to dp;
        // mapWidth is the full screen width in dp.
        RadarLayerHelper.panelWidth = (int) AppUtils.pxToDp(this, heightRadar);
    }

    private void applyFabLayout() {
        // Hide the temperature panel, show the forecast button and center the page switcher vertically
        frTemperatureRadar.setVisibility(View.GONE);
        fabWeatherForecast.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frChangePage.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Setting the params back is what makes the new CENTER_VERTICAL rule take effect on
        // layout.
        frChangePage.setLayoutParams(lp);
    }

    @Override
    public void showAddress(Address address) {
        // A null address is ignored and leaves the current map untouched.
        if (address != null) {
            this.address = address;
            this.addressId = address.getId();
            tvAddressRadar.setText(address.getAddressName());
            tvTypeRadar.setText(
                    RadarLayerHelper.getLabel(this, WeatherSettings.getInstance().getRadarType()));
            // A loaded page is only recentered with the current layer; otherwise the whole page is
            // loaded for this address.
            if (radarLoaded) {
                RadarLayerHelper.moveMapTo(this, webRadar, radarType,
                        this.address.getLatitude(), this.address.getLongitude());
            } else {
                loadRadar();
            }
        }
    }

    /**
     * Without a network connection, this only shows a toast and hides the progress overlay, and
     * radarLoaded stays unchanged. Otherwise it marks the radar loaded, configures the WebView,
     * starts loading the page for the address coordinates and installs the clients that track
     * progress and errors.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadRadar() {
        final String errorMsg = getString(R.string.text_have_no_connection);
        if (AppUtils.isNetworkAvailable(this)) {
            radarLoaded = true;
            WebSettings settings = webRadar.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(false);
            settings.setSupportZoom(true);
            settings.setDatabaseEnabled(true);
            settings.setLoadsImagesAutomatically(true);

            if (Build.VERSION.SDK_INT >= 21) {
                // The page is loaded over https and may load nothing over plain http. This setter
                // exists only from API 21.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Passing true also clears the disk cache, so each load fetches the page again.
            webRadar.clearCache(true);
            double lat = address.getLatitude();
            double lng = address.getLongitude();

            String typeWeather = RadarLayerHelper.toLayerName(radarType);
            String metricWeather = RadarLayerHelper.buildMetricParams(this, radarType);

            // The metric parameters are appended directly after the overlay value, so
            // buildMetricParams must return a string that starts with its own separator.
            webRadar.loadUrl("https://radar.weather.example/en/radar-mobile?lat=" + lat + "&lng=" + lng
                    + "&overlay=" + typeWeather + metricWeather);

            // A failing WebView.onResume is printed and ignored, so loading still goes ahead.
            try {
                webRadar.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webRadar.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (tvProgress != null) {
                        tvProgress.setText(newProgress + "%");
                    }
                }

                @Override
                public boolean onJsTimeout() {
                    AppUtils.showToast(RadarActivity.this, errorMsg);
                    jsTimedOut = true;
                    if (rlProgress != null) {
                        webRadar.setVisibility(View.GONE);
                        rlProgress.setVisibility(View.GONE);
                    }
                    return super.onJsTimeout();
                }
            });

            webRadar.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    radarLoaded = false;
                    if (webRadar != null && rlProgress != null) {
                        webRadar.setVisibility(View.GONE);
                        rlProgress.setVisibility(View.VISIBLE);
                        startProgressTimeout();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        if (rlProgress != null && webRadar != null) {
                            rlProgress.setVisibility(View.GONE);
                            webRadar.setVisibility(View.VISIBLE);
                            if (progressHandler == null) {
                                progressHandler = new Handler();
                            }
                            progressHandler.removeCallbacks(progressTimeoutTask);
                        }
                        // onPageFinished can fire more than once per load; the radarLoaded guard
                        // schedules the centering only once per page start.
                        if (!radarLoaded) {
                            radarLoaded = true;
                            // Once the page has settled, apply the metric and center the map on the address twice
                            progressHandler.postDelayed(new Runnable() {
                                // rlProgress becomes null once the bindings are cleared by unbind,
                                // so the check skips script calls on cleared views.
                                @Override
                                public void run() {
                                    if (rlProgress != null) {
                                        if (!radarType.equalsIgnoreCase(RadarLayerHelper.OverlayType.TEMPERATURE.toString())) {
                                            RadarLayerHelper.changeMetric(RadarActivity.this, webRadar,
                                                    RadarLayerHelper.OverlayType.TEMPERATURE.toString());
                                        }
                                        RadarLayerHelper.moveMapTo(RadarActivity.this, webRadar, radarType,
                                                address.getLatitude(), address.getLongitude());
                                        // The second recentering runs 1500 ms after the first,
                                        // which means 2500 + 1500 = 4000 ms after the page
                                        // finished.
                                        progressHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                RadarLayerHelper.moveMapTo(RadarActivity.this, webRadar, radarType,
                                                        address.getLatitude(), address.getLongitude());
                                            }
                                        }, 1500);
                                    }
                                }
                            }, 2500);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                    ErrorLogger.logMessage("");
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                    }
                    jsTimedOut = true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    ErrorLogger.logMessage("");
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                    }
                    jsTimedOut = true;
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                    }
                    jsTimedOut = true;
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    ErrorLogger.logMessage("");
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                    }
                    jsTimedOut = true;
                }
            });

            try {
                webRadar.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when there is no connection; the overlay is hidden so it does not stay on
            // screen with nothing loading.
            AppUtils.showToast(this, errorMsg);
            rlProgress.setVisibility(View.GONE);
        }
    }

    private void startProgressTimeout() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        // Removing before posting keeps at most one pending timeout; 90 * 1000 gives 90000 ms from
        // the latest page start.
        progressHandler.removeCallbacks(progressTimeoutTask);
        progressHandler.postDelayed(progressTimeoutTask, 90 * 1000);
    }

    /**
     * When the timeout fires, the load is stopped and the overlay hidden; jsTimedOut is left as it
     * is.
     */
    Runnable progressTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (webRadar != null) {
                webRadar.stopLoading();
                rlProgress.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRadarTypeChanged(RadarType type) {
        // Marks the drop menu as closed before hiding it, so the next toggle opens it again.
        dropMenuShown = false;
        radarType = type.type;
        tvTypeRadar.setText(type.title);
        hideDropMenu();
        // On a loaded page the layer is switched by script; otherwise the page is loaded with the
        // new layer.
        if (radarLoaded) {
            RadarLayerHelper.changeLayer(this, webRadar, radarType);
        } else {
            loadRadar();
        }
    }

    @Override
    public void setAddressLoading(boolean loading) {
        // true shows the next and previous arrows, false hides them.
        if (loading) {
            ivNextRadar.setVisibility(View.VISIBLE);
            ivPreviousRadar.setVisibility(View.VISIBLE);
        } else {
            ivNextRadar.setVisibility(View.GONE);
            ivPreviousRadar.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_reload_map, R.id.fab_weather_forecast, R.id.fr_drop_menu_radar, R.id.iv_next_radar, R.id.iv_previous_radar})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next_radar:
                // Next, previous and forecast taps need a connection and only show a toast without
                // one.
                if (AppUtils.isNetworkAvailable(this)) {
                    radarPresenter.showNextAddress();
                } else {
                    AppUtils.showToast(this, getString(R.string.text_have_no_connection));
                }
                break;
            case R.id.iv_previous_radar:
                if (AppUtils.isNetworkAvailable(this)) {
                    radarPresenter.showPreviousAddress();
                } else {
                    AppUtils.showToast(this, getString(R.string.text_have_no_connection));
                }
                break;
            case R.id.fab_weather_forecast:
                if (AppUtils.isNetworkAvailable(this)) {
                    finishWithResult();
                } else {
                    AppUtils.showToast(this, getString(R.string.text_have_no_connection));
                }
                break;
            case R.id.btn_reload_map:
                // Recenters when the page is loaded and no error has been recorded; otherwise both
                // flags are reset and the page reloads. Every reload tap also closes the drop
                // menu.
                if (radarLoaded && !jsTimedOut) {
                    RadarLayerHelper.moveMapTo(this, webRadar, radarType,
                            address.getLatitude(), address.getLongitude());
                } else {
                    radarLoaded = false;
                    jsTimedOut = false;
                    loadRadar();
                }
                hideDropMenu();
                break;
            // A tap on the menu container itself, outside its content, closes the menu.
            case R.id.fr_drop_menu_radar:
                hideDropMenu();
                break;
        }
    }

    /**
     * Always finishes with RESULT_OK and the current addressId. The list-changed extra carries its
     * own key as its value, because the receiver only tests whether it is present.
     */
    public void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("ADDRESS_ID", addressId);
        if (addressListChanged) {
            i.putExtra("KEY_ADDRESS_LIST_BE_CHANGED",
                    "KEY_ADDRESS_LIST_BE_CHANGED");
        }
        setResult(RESULT_OK, i);
        finish();
    }

    private void toggleDropMenu() {
        // A connection is only needed to open the menu; closing is always allowed.
        if (!dropMenuShown && !AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.text_have_no_connection));
            return;
        }
        dropMenuShown = !dropMenuShown;
        if (dropMenuShown) {
            showDropMenu();
        } else {
            hideDropMenu();
        }
    }


    private void showDropMenu() {
        updateMenuIcon(false);
        frDropMenuRadar.setVisibility(View.VISIBLE);
        frTemperatureRadar.setVisibility(View.GONE);

        if (frDropMenuRadar != null) {
            // A fresh subview is built on each opening; hideDropMenu removes all children, so
            // copies do not pile up.
            dropMenuView = new DropMenuSubView(this, this);
            frDropMenuRadar.addView(dropMenuView);
        }
    }

    private void hideDropMenu() {
        frDropMenuRadar.removeAllViews();
        frDropMenuRadar.setVisibility(View.GONE);
        // Brings back the temperature panel only in the non-alternate layout, matching
        // updateLayout.
        if (!RadarTypeProvider.useAlternateRadarTypes) {
            frTemperatureRadar.setVisibility(View.VISIBLE);
        }
        updateMenuIcon(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is attached only when FeatureFlags.TEST is true.
        if (FeatureFlags.TEST) {
            AdHelper.attachAdView(llBanner, AdHolder.bannerAd);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only results for request code 110 that carry the list-changed extra are handled;
            // with RESULT_OK, data must be non-null here. The presenter is then asked to select
            // the current address again.
            if (requestCode == 110 && data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                addressListChanged = true;
                radarPresenter.selectAddressById(addressId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        // Stops loading and drops every pending timeout and centering task before the WebView is
        // destroyed, so none of them runs against it afterwards. Any exception is logged, and
        // super.onDestroy still runs.
        try {
            webRadar.stopLoading();
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }
            radarPresenter.detachView();
            webRadar.destroy();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar;
    }
}
