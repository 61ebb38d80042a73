/*
 * Fills the fragment's view fields from the inflated layout and routes taps on the four setting
 * rows to its click methods. unbind undoes all of this exactly once. The constructor looks up each
 * view by id and fails if one is missing or has the wrong type. The four clickable views are also
 * kept in fields of this class, so their listeners can still be removed after the fragment's
 * fields are nulled.
 */
package com.zentevel.app.ui.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingDailyNotificationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private SettingDailyNotificationFragment target;

    /**
     * These four views are kept here only so unbind can remove the click listeners that point back
     * at the target.
     */
    private View viewAfternoonLocation;

    private View viewMorningLocation;

    private View viewAfternoonTime;

    private View viewMorningTime;

    public SettingDailyNotificationFragment_ViewBinding(final SettingDailyNotificationFragment target, View source) {
        this.target = target;

        View view;
        // If no view has the id, or the view is not of the given class, this throws. The quoted
        // text names the field in that error.
        target.ivSettingAfternoonLocation = Utils.findRequiredViewAsType(source, R.id.iv_setting_afternoon_location, "field 'ivSettingAfternoonLocation'", ImageView.class);
        target.ivSettingMorningLocation = Utils.findRequiredViewAsType(source, R.id.iv_setting_morning_location, "field 'ivSettingMorningLocation'", ImageView.class);
        target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.rl_banner_bottom, "field 'rlBannerBottom'", RelativeLayout.class);
        target.switchNotification = Utils.findRequiredViewAsType(source, R.id.setting_notification_switch, "field 'switchNotification'", SwitchCompat.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvAfternoon = Utils.findRequiredViewAsType(source, R.id.tv_afternoon, "field 'tvAfternoon'", TextView.class);
        // Views that need both a field and a click handler are looked up once and then cast, so
        // the same object is stored and given the listener. The description names both the field
        // and the method.
        view = Utils.findRequiredView(source, R.id.tv_afternoon_location, "field 'tvAfternoonLocation' and method 'onAfternoonLocationSetting'");
        target.tvAfternoonLocation = Utils.castView(view, R.id.tv_afternoon_location, "field 'tvAfternoonLocation'", TextView.class);
        viewAfternoonLocation = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // cannot run the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAfternoonLocationSetting();
            }
        });
        target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
        target.tvAfternoonTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time_title, "field 'tvAfternoonTimeTitle'", TextView.class);
        target.tvMorning = Utils.findRequiredViewAsType(source, R.id.tv_morning, "field 'tvMorning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_morning_location, "field 'tvMorningLocation' and method 'onMorningLocationSetting'");
        target.tvMorningLocation = Utils.castView(view, R.id.tv_morning_location, "field 'tvMorningLocation'", TextView.class);
        viewMorningLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMorningLocationSetting();
            }
        });
        target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
        target.tvMorningTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_morning_time_title, "field 'tvMorningTimeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_push_time_afternoon, "field 'viewPushTimeAfternoon' and method 'onAfternoonTimeSetting'");
        // The field is declared as a plain View, so no cast is needed here.
        target.viewPushTimeAfternoon = view;
        viewAfternoonTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAfternoonTimeSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_push_time_morning, "field 'viewPushTimeMorning' and method 'onMorningTimeSetting'");
        target.viewPushTimeMorning = view;
        viewMorningTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMorningTimeSetting();
            }
        });
    }

    @Override
    public void unbind() {
        SettingDailyNotificationFragment target = this.target;
        // Calling unbind twice throws an exception instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivSettingAfternoonLocation = null;
        target.ivSettingMorningLocation = null;
        target.rlBannerBottom = null;
        target.switchNotification = null;
        target.toolbar = null;
        target.tvAfternoon = null;
        target.tvAfternoonLocation = null;
        target.tvAfternoonTime = null;
        target.tvAfternoonTimeTitle = null;
        target.tvMorning = null;
        target.tvMorningLocation = null;
        target.tvMorningTime = null;
        target.tvMorningTimeTitle = null;
        target.viewPushTimeAfternoon = null;
        target.viewPushTimeMorning = null;
        // The anonymous listeners keep a reference to the fragment, so they are detached here and
        // do not keep it reachable through the views.
        viewAfternoonLocation.setOnClickListener(null);
        viewAfternoonLocation = null;
        viewMorningLocation.setOnClickListener(null);
        viewMorningLocation = null;
        viewAfternoonTime.setOnClickListener(null);
        viewAfternoonTime = null;
        viewMorningTime.setOnClickListener(null);
        viewMorningTime = null;
    }
}
