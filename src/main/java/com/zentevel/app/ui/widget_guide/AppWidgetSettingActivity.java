/*
 * Lets the user toggle three widget preferences and open a screen for widget opacity. On creation
 * the switches are filled from WidgetPrefs, and each change is written straight back. Only the
 * show-setting switch also asks WeatherFormatter to refresh the widgets. The opacity screen is
 * placed in the fr_container area with a new action bar title. Back or up restores the settings
 * title while the back stack still has an entry.
 */
package com.zentevel.app.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zentevel.app.R;

import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.LocaleHelper;
import unnamed.WeatherFormatter;
import unnamed.WidgetPrefs;

public class AppWidgetSettingActivity extends AppCompatActivity {

    @BindView(R.id.iv_arrow_widget_opacity)
    AppCompatImageView ivArrowWidgetOpacity;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;
    @BindView(R.id.switch_open_calendar)
    SwitchCompat switchOpenCalendar;
    @BindView(R.id.switch_open_alarm)
    SwitchCompat switchOpenAlarm;
    @BindView(R.id.switch_show_setting_on_widget)
    SwitchCompat switchShowSettingOnWidget;
    @BindView(R.id.tv_change_opacity)
    TextView tvChangeOpacity;
    @BindView(R.id.tv_open_alarm)
    TextView tvOpenAlarm;
    @BindView(R.id.tv_open_calendar)
    TextView tvOpenCalendar;
    @BindView(R.id.tv_show_setting_option)
    TextView tvShowSettingOption;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping happens before the activity is created, so every resource lookup here goes
        // through the context LocaleHelper.wrap returns.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The layout must be set before bind looks up the views, and
        // setSupportActionBar must run before getSupportActionBar, which returns null otherwise.
        setContentView(R.layout.activity_app_widget_setting);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // bind has already attached the switch listeners. A switch whose stored value differs from
        // its current state therefore fires its handler here, writing the same value back; for the
        // show-setting switch it also refreshes the widgets.
        refreshSwitches();
    }

    public void refreshSwitches() {
        switchShowSettingOnWidget.setChecked(WidgetPrefs.isShowSettingOnWidget(this));
        switchOpenCalendar.setChecked(WidgetPrefs.isOpenCalendar(this));
        switchOpenAlarm.setChecked(WidgetPrefs.isOpenAlarm(this));
    }

    @OnClick(R.id.item_change_opacity)
    public void onChangeOpacity() {
        // The title is set before the swap, and onBackPressed puts the settings title back.
        getSupportActionBar().setTitle(R.string.title_change_opacity);
        FragmentUtils.replaceFragment(ChangeOpacityFragment.newInstance(), true, getSupportFragmentManager(), R.id.fr_container);
    }

    @OnCheckedChanged(R.id.switch_show_setting_on_widget)
    public void onCheckedChangeShowSetting(CompoundButton button, boolean isChecked) {
        WidgetPrefs.setShowSettingOnWidget(this, isChecked);
        WeatherFormatter.updateWidgets(this);
    }

    @OnCheckedChanged(R.id.switch_open_calendar)
    public void onCheckedChangeOpenCalendar(CompoundButton button, boolean isChecked) {
        // Only stored here; no widget refresh follows, unlike the show-setting switch.
        WidgetPrefs.setOpenCalendar(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_open_alarm)
    public void onCheckedChangeOpenAlarm(CompoundButton button, boolean isChecked) {
        WidgetPrefs.setOpenAlarm(this, isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume and only when FeatureFlags.TEST is set. It attaches the banner held
        // in AdHolder to the container.
        if (FeatureFlags.TEST) {
            AdHelper.attachAdView(frAdsContainer, AdHolder.bannerAd);
        }
    }

    @Override
    public void onBackPressed() {
        // Checked before super pops the entry. With a fragment stacked, the title returns to the
        // settings title; with none, super finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportActionBar().setTitle(R.string.title_widget_settings);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar takes the same path as back, so the title reset above applies to it
        // too.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
