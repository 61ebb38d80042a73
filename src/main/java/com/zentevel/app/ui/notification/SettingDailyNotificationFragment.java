/*
 * Lets the user turn the daily notification on or off and pick a morning time, an afternoon time
 * and a location for each, while the presenter stores the values and calls back into this view to
 * show them. The presenter is created and attached in bindViews and detached in onDestroyView, so
 * every view callback happens between those two calls. initViews needs that presenter, because
 * setting the switch there can fire its listener at once. morningSelected is the one piece of
 * shared state: the click handlers set it, and the time-picker callback reads it to choose which
 * slot to validate and save.
 */
package com.zentevel.app.ui.notification;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.models.TimeModel;
import com.zentevel.app.ui.notification.adapter.LocationSelectAdapter;

import java.util.ArrayList;

import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.BaseFragment;
import unnamed.FeatureFlags;
import unnamed.NotificationSettingsPresenter;
import unnamed.NotificationSettingsView;
import unnamed.ResourceUtils;
import com.zentevel.app.R;

public class SettingDailyNotificationFragment extends BaseFragment implements NotificationSettingsView {

    @BindView(R.id.iv_setting_afternoon_location)
    ImageView ivSettingAfternoonLocation;

    @BindView(R.id.iv_setting_morning_location)
    ImageView ivSettingMorningLocation;

    @BindView(R.id.rl_banner_bottom)
    RelativeLayout rlBannerBottom;

    @BindView(R.id.setting_notification_switch)
    SwitchCompat switchNotification;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_afternoon)
    TextView tvAfternoon;

    @BindView(R.id.tv_afternoon_location)
    TextView tvAfternoonLocation;

    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;

    @BindView(R.id.tv_afternoon_time_title)
    TextView tvAfternoonTimeTitle;

    @BindView(R.id.tv_morning)
    TextView tvMorning;

    @BindView(R.id.tv_morning_location)
    TextView tvMorningLocation;

    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;

    @BindView(R.id.tv_morning_time_title)
    TextView tvMorningTimeTitle;

    @BindView(R.id.view_push_time_afternoon)
    View viewPushTimeAfternoon;

    @BindView(R.id.view_push_time_morning)
    View viewPushTimeMorning;
    private NotificationSettingsPresenter presenter;
    private TimePickerDialog timePicker;
    /**
     * Says which slot the open time picker edits: true for the first (morning) time, false for the
     * second (afternoon) time. It is read when the user confirms the dialog, not when it opens.
     */
    private boolean morningSelected = true;

    /**
     * One adapter, built with an empty list and no selection listener, is passed to the address
     * dialog for both the morning and the afternoon rows.
     */
    private LocationSelectAdapter locationAdapter;

    public static SettingDailyNotificationFragment newInstance() {
        return new SettingDailyNotificationFragment();
    }

    @Override
    public void bindViews(View inflatedView) {
        presenter = new NotificationSettingsPresenter(getBaseActivity());
        presenter.attachView(this);
        locationAdapter = new LocationSelectAdapter(getBaseActivity(), new ArrayList<>(), null, true);
    }

    @Override
    public void initViews() {
        setupToolbar();
        // The listener is registered before the stored value is applied, so if that value differs
        // from the layout default, the presenter hears of the change.
        switchNotification.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onNotificationEnabledChanged(isChecked));
        onNotificationToggled();
        // A CompoundButton fires its listener only when the checked state actually changes, so the
        // enabled or disabled look is applied here directly for the case where nothing changed.
        setNotificationEnabled(switchNotification.isChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom banner is attached only when FeatureFlags.TEST is true. Otherwise
        // rlBannerBottom is left as the layout defines it.
        if (FeatureFlags.TEST) {
            AdHelper.attachAdView(rlBannerBottom, AdHolder.bannerAd);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the base class tears down, so it stops calling into
        // views that are about to be released.
        presenter.detachView();
        super.onDestroyView();
    }

    private void setupToolbar() {
        if (getBaseActivity() != null) {
            getBaseActivity().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
            if (getBaseActivity().getSupportActionBar() != null) {
                // The bar is installed as the action bar with an empty title, and the navigation
                // icon acts as a back press.
                getBaseActivity().getSupportActionBar().setTitle("");
            }
        }
    }

    private void showTimePicker() {
        // This stops a second dialog from stacking on one that is still open. Once the dialog is
        // dismissed, the next tap builds a fresh picker for the slot chosen at that moment.
        if (timePicker == null || !timePicker.isShowing()) {
            TimeModel timeModel = presenter.getTimeModel(morningSelected);
            // One setting drives two things: the picker runs in 24-hour mode when it is false, and
            // when it is true the range message gains AM or PM suffixes.
            boolean use12HourFormat = getSettings().isFormatTime12h();

            timePicker = new TimePickerDialog(getBaseActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hours, int minutes) {
                    // The morning time has to be before noon, the afternoon time after it
                    if (morningSelected) {
                        // The morning slot accepts hours 0 to 11. For example, picking 13:30 shows
                        // the morning range message and saves nothing, while 11:59 is saved
                        // through saveFirstTime.
                        if (hours >= 12) {
                            String message = getBaseActivity().getString(R.string.msg_morning_time_range);
                            if (use12HourFormat) {
                                // Where the message contains 00:00 and 11:59, both get an " AM"
                                // suffix. These patterns hold no regex metacharacters, so
                                // replaceAll acts as a plain substring replace.
                                message = message.replaceAll("00:00", "00:00 AM").replaceAll("11:59", "11:59 AM");
                            }
                            showMessage(message);
                        } else {
                            presenter.saveFirstTime(hours, minutes);
                        }
                    } else {
                        // The afternoon slot accepts hours 12 to 23. For example, 09:15 is
                        // rejected with a message, while 12:00 is saved through saveSecondTime.
                        if (hours < 12) {
                            String message = getBaseActivity().getString(R.string.msg_afternoon_time_range);
                            if (use12HourFormat) {
                                // In the 12-hour message, 12:00 keeps its digits and becomes 12:00
                                // PM, while 23:59 is rewritten to 11:59 PM. The two patterns never
                                // overlap, so the order of the replacements does not matter.
                                message = message.replaceAll("12:00", "12:00 PM").replaceAll("23:59", "11:59 PM");
                            }
                            showMessage(message);
                        } else {
                            presenter.saveSecondTime(hours, minutes);
                        }
                    }
                }
            }, timeModel.getHours(), timeModel.getMinutes(), !use12HourFormat);
            timePicker.setTitle(R.string.select_time);
            timePicker.show();
        }
    }

    @OnClick(R.id.view_push_time_morning)
    public void onMorningTimeSetting() {
        // The flag must be set before showTimePicker, because that method reads it to load the
        // initial time, and the callback reads it again to decide where to save.
        morningSelected = true;
        showTimePicker();
    }

    @OnClick(R.id.view_push_time_afternoon)
    public void onAfternoonTimeSetting() {
        morningSelected = false;
        showTimePicker();
    }

    @OnClick(R.id.tv_morning_location)
    public void onMorningLocationSetting() {
        // The boolean tells the presenter which slot the chosen address belongs to: true for
        // morning, false for afternoon.
        presenter.showAddressSelectDialog(locationAdapter, true);
    }

    @OnClick(R.id.tv_afternoon_location)
    public void onAfternoonLocationSetting() {
        presenter.showAddressSelectDialog(locationAdapter, false);
    }

    @Override
    public void onNotificationToggled() {
        // This syncs the switch with the stored daily-notification setting. Through the listener
        // set in initViews, a change also reaches the presenter.
        switchNotification.setChecked(getSettings().isDailyNotification());
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        // Turning the feature off makes the four setting rows ignore taps and dims their labels
        // and icons. The switch itself stays usable so the user can turn the feature back on.
        tvAfternoonLocation.setClickable(enabled);
        viewPushTimeAfternoon.setClickable(enabled);
        tvMorningLocation.setClickable(enabled);
        viewPushTimeMorning.setClickable(enabled);
        int textColor;
        if (enabled) {
            textColor = ResourceUtils.getColor(getBaseActivity(), R.color.text_light);
            ivSettingMorningLocation.setAlpha(1F);
            ivSettingAfternoonLocation.setAlpha(1F);
        } else {
            textColor = ResourceUtils.getColor(getBaseActivity(), R.color.input_text_color);
            ivSettingMorningLocation.setAlpha(0.5F);
            ivSettingAfternoonLocation.setAlpha(0.5F);
        }

        tvAfternoonTimeTitle.setTextColor(textColor);
        tvAfternoonLocation.setTextColor(textColor);
        tvMorningTimeTitle.setTextColor(textColor);
        tvMorningLocation.setTextColor(textColor);
        tvMorning.setTextColor(textColor);
        tvAfternoon.setTextColor(textColor);
    }

    @Override
    public void setFirstTime(String time) {
        // The presenter passes an already formatted string, so no 12-hour or 24-hour handling
        // happens here.
        tvMorningTime.setText(time);
    }

    @Override
    public void setSecondTime(String time) {
        tvAfternoonTime.setText(time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_daily_notification;
    }
}
