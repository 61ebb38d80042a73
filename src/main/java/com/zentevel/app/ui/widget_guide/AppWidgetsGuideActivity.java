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

/**
 * Lists the available app widgets and opens the guide fragment from any preview or from the guide
 * menu item.
 */
public class AppWidgetsGuideActivity extends AppCompatActivity implements AppWidgetPreviewAdapter.OnPreviewClickListener {
    private Context context;
    private List<WidgetInfo> widgets = new ArrayList<>();
    private AppWidgetPreviewAdapter previewAdapter;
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
        setContentView(2131492899);
        // Set before setupRecyclerView, which passes context to the adapter and layout manager.
        context = this;
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills widgets before the adapter is built; the adapter keeps this same list, so no
        // notify is needed here.
        loadWidgets();
        setupRecyclerView();
        updateDarkBackground();
    }

    /**
     * Reads the theme setting on each call, so it reflects the value at call time.
     */
    public void updateDarkBackground() {
        boolean isDark = AddressRepository.getInstance().getSettings().isDarkTheme();
        if (isDark) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public void setupRecyclerView() {
        previewAdapter = new AppWidgetPreviewAdapter(context, widgets, this);
        // Two columns, so the 16 entries form 8 rows.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(previewAdapter);
    }

    private void loadWidgets() {
        // Clearing first keeps a repeated call from duplicating entries.
        widgets.clear();
        String weatherTitle = getString(2131624139);
        String clockTitle = getString(2131624133);
        // Eight weather sizes, then eight clock sizes, each 4x1 to 5x4. The label is the title
        // plus the size, for example weatherTitle + " [4x2]".
        widgets.add(new WidgetInfo(2131231591, weatherTitle + " [4x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231592, weatherTitle + " [4x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231593, weatherTitle + " [4x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231594, weatherTitle + " [4x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231595, weatherTitle + " [5x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231596, weatherTitle + " [5x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231597, weatherTitle + " [5x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231598, weatherTitle + " [5x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231414, clockTitle + " [4x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231415, clockTitle + " [4x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231416, clockTitle + " [4x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231417, clockTitle + " [4x4]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231418, clockTitle + " [5x1]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231419, clockTitle + " [5x2]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231420, clockTitle + " [5x3]", WeatherFormatter.getWeatherSample()));
        widgets.add(new WidgetInfo(2131231421, clockTitle + " [5x4]", WeatherFormatter.getWeatherSample()));
    }

    /**
     * Clearing the back stack first keeps at most one guide fragment on it, however often the
     * guide is opened.
     */
    public synchronized void showGuideFragment() {
        FragmentUtils.clearBackStack(getSupportFragmentManager());
        FragmentUtils.replaceFragment(AppWidgetsGuideFragment.newInstance(), true, getSupportFragmentManager(), R.id.fr_container);
        getSupportActionBar().setTitle(2131624093);
        // menu is null until onCreateOptionsMenu runs; the guide item stays hidden while the guide
        // shows.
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
        // Runs on every resume, so the banner is re-attached on return from settings.
        showAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558402, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // A non-empty back stack means the guide is open, so the guide item and title are restored
        // before super pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(2131624057);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
