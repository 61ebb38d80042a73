/*
 * Shows a two-column grid of widget previews, plus a guide screen reached from any preview or from
 * the menu. onCreate builds the fixed preview list before the adapter is created around it. It
 * then shows or hides a dark backdrop based on the stored theme setting. The guide fragment and
 * the options menu share state: opening the guide pushes it, retitles the bar and hides the guide
 * menu item, and back restores both. A banner ad is attached on each resume when the test flag is
 * set, and the settings item opens AppWidgetSettingActivity.
 */
package com.zentevel.app.ui.widget_guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevel.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.AddressRepository;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.LocaleHelper;
import unnamed.WeatherFormatter;
import unnamed.WidgetInfo;

public class AppWidgetsGuideActivity extends AppCompatActivity implements AppWidgetPreviewAdapter.OnPreviewClickListener {
    private Context context;
    /**
     * Created empty here and filled in place by loadWidgets; the adapter holds this same list.
     */
    private List<WidgetInfo> widgets = new ArrayList<>();
    private AppWidgetPreviewAdapter previewAdapter;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    private Menu menu;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;
    @BindView(R.id.rv_app_widgets)
    RecyclerView rvAppWidgets;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widgets_guide);
        // context is this activity itself and is used for the adapter, the layout manager and
        // intents.
        context = this;
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is filled before the adapter is created, so the adapter counts all 16 items
        // from the start; nothing notifies it of later changes.
        loadWidgets();
        setupRecyclerView();
        updateDarkBackground();
    }

    public void updateDarkBackground() {
        // Read only when this method runs. A theme change made while the activity is open shows
        // only if updateDarkBackground is called again.
        boolean isDark = AddressRepository.getInstance().getSettings().isDarkTheme();
        if (isDark) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden backdrop takes no layout space.
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public void setupRecyclerView() {
        previewAdapter = new AppWidgetPreviewAdapter(context, widgets, this);
        // Two columns, so the 16 previews fill 8 rows.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(previewAdapter);
    }

    private void loadWidgets() {
        // Clearing first makes a repeat call rebuild the list instead of appending a second copy.
        widgets.clear();
        String weatherTitle = getString(R.string.widget_weather_title);
        String clockTitle = getString(R.string.widget_clock_title);
        // Eight weather sizes, then eight clock sizes, from 4x1 to 5x4. The size tag is appended
        // to the localized title, for example the weather title followed by [4x2]. Each entry gets
        // its own getWeatherSample() result.
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_4x1, weatherTitle + " [4x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_4x2, weatherTitle + " [4x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_4x3, weatherTitle + " [4x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_4x4, weatherTitle + " [4x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_5x1, weatherTitle + " [5x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_5x2, weatherTitle + " [5x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_5x3, weatherTitle + " [5x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_weather_5x4, weatherTitle + " [5x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_4x1, clockTitle + " [4x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_4x2, clockTitle + " [4x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_4x3, clockTitle + " [4x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_4x4, clockTitle + " [4x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_5x1, clockTitle + " [5x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_5x2, clockTitle + " [5x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_5x3, clockTitle + " [5x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(R.drawable.preview_widget_clock_5x4, clockTitle + " [5x4]", WeatherFormatter.getWeatherSample()));
    }

    /**
     * synchronized on the activity. Both menu taps and preview taps arrive here.
     */
    public synchronized void showGuideFragment() {
        FragmentUtils.clearBackStack(getSupportFragmentManager());
        FragmentUtils.replaceFragment(AppWidgetsGuideFragment.newInstance(), true, getSupportFragmentManager(), R.id.fr_container);
        getSupportActionBar().setTitle(R.string.title_widget_guide);
        // menu is null if the options menu has not been created yet; the guide item then stays as
        // inflated.
        if (menu != null) {
            menu.findItem(R.id.action_guide).setVisible(false);
        }
    }

    private void showAds() {
        if (FeatureFlags.TEST) {
            AdHelper.attachAdView(frAdsContainer, AdHolder.bannerAd);
        }

    }

    @Override
    public void onPreviewClick() {
        showGuideFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        showAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_widgets_guide, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The guide and settings items are handled here; any other id goes to super.
        switch (item.getItemId()) {
            case R.id.action_guide:
                showGuideFragment();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(context, AppWidgetSettingActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The guide item and the grid title are restored only when a fragment is stacked. super
        // then pops it, or finishes the activity when the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(R.string.title_app_widgets);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes toolbar up through onBackPressed, so leaving the guide by up also restores the
        // menu item and the title.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
