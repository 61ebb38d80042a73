/*
 * Wires the widget settings screen's views to its fields and forwards user input to its handler
 * methods. Plain views are looked up by id and type. The three switches and the opacity row are
 * also kept in private fields, because unbind needs them to remove the listeners after the
 * activity's own fields are nulled. Each switch listener passes the button and its new checked
 * state straight to the matching onCheckedChange method. A click on the opacity row goes to
 * onChangeOpacity. unbind may run once: it nulls every field, detaches each listener and drops the
 * kept views.
 */
package com.zentevel.app.ui.widget_guide;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppWidgetSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the bindings as
   * cleared.
   */
  private AppWidgetSettingActivity target;

  /**
   * Kept only so unbind can remove the listener, because the activity's switch field is already
   * null by then.
   */
  private View openAlarmView;

  private View openCalendarView;

  private View showSettingView;

  private View changeOpacityView;

  public AppWidgetSettingActivity_ViewBinding(final AppWidgetSettingActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener.
    View view;
    target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
    target.ivArrowWidgetOpacity = Utils.findRequiredViewAsType(source, R.id.iv_arrow_widget_opacity, "field 'ivArrowWidgetOpacity'", AppCompatImageView.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    // Lookup and type check are split, so the same view object can be stored for listener removal.
    // Either step throws if the id is absent or the type is wrong.
    view = Utils.findRequiredView(source, R.id.switch_open_alarm, "field 'switchOpenAlarm' and method 'onCheckedChangeOpenAlarm'");
    target.switchOpenAlarm = Utils.castView(view, R.id.switch_open_alarm, "field 'switchOpenAlarm'", SwitchCompat.class);
    openAlarmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeOpenAlarm(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_open_calendar, "field 'switchOpenCalendar' and method 'onCheckedChangeOpenCalendar'");
    target.switchOpenCalendar = Utils.castView(view, R.id.switch_open_calendar, "field 'switchOpenCalendar'", SwitchCompat.class);
    openCalendarView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeOpenCalendar(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget' and method 'onCheckedChangeShowSetting'");
    target.switchShowSettingOnWidget = Utils.castView(view, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget'", SwitchCompat.class);
    showSettingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShowSetting(p0, p1);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvChangeOpacity = Utils.findRequiredViewAsType(source, R.id.tv_change_opacity, "field 'tvChangeOpacity'", TextView.class);
    target.tvOpenAlarm = Utils.findRequiredViewAsType(source, R.id.tv_open_alarm, "field 'tvOpenAlarm'", TextView.class);
    target.tvOpenCalendar = Utils.findRequiredViewAsType(source, R.id.tv_open_calendar, "field 'tvOpenCalendar'", TextView.class);
    target.tvShowSettingOption = Utils.findRequiredViewAsType(source, R.id.tv_show_setting_option, "field 'tvShowSettingOption'", TextView.class);
    // This row has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.item_change_opacity, "method 'onChangeOpacity'");
    changeOpacityView = view;
    // Clicks reach onChangeOpacity through DebouncingOnClickListener's doClick, not through onClick
    // directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeOpacity();
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetSettingActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frAdsContainer = null;
    target.ivArrowWidgetOpacity = null;
    target.ivDarkBackground = null;
    target.switchOpenAlarm = null;
    target.switchOpenCalendar = null;
    target.switchShowSettingOnWidget = null;
    target.toolbar = null;
    target.tvChangeOpacity = null;
    target.tvOpenAlarm = null;
    target.tvOpenCalendar = null;
    target.tvShowSettingOption = null;

    ((CompoundButton) openAlarmView).setOnCheckedChangeListener(null);
    openAlarmView = null;
    ((CompoundButton) openCalendarView).setOnCheckedChangeListener(null);
    openCalendarView = null;
    ((CompoundButton) showSettingView).setOnCheckedChangeListener(null);
    showSettingView = null;
    changeOpacityView.setOnClickListener(null);
    changeOpacityView = null;
  }
}
