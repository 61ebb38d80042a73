/*
 * Drives a lock-screen page that shows the current weather for one address, along with unlock
 * controls and a settings dialog. The constructor binds the views and stores the address, weather
 * data and two callbacks. refreshWeatherViews then fills every weather view and chooses the unlock
 * mode, and onAddressUpdated swaps in new data and runs it again. Clicks arrive through the
 * ButterKnife binding and are forwarded to the OnClickHandler, except the settings icon. That icon
 * builds a dialog once and rebinds its controls from stored preferences on each show. The dialog's
 * done button writes the control states back to preferences and notification state, and may stop
 * the lock-screen service.
 */
package com.zentevel.app.ui.lockscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hanks.htextview.rainbow.RainbowTextView;
import com.zentevel.app.R;
import com.zentevel.app.services.RegisterLockScreenService;
import com.zentevel.app.ui.customviews.UnlockBar;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import unnamed.AddressRepository;
import unnamed.DialogFactory;
import unnamed.DateFormatUtils;
import unnamed.NotificationController;
import unnamed.NotificationPrefs;
import unnamed.OnClickHandler;
import unnamed.PermissionChecker;
import unnamed.ResourceUtils;
import unnamed.UnlockCallback;
import unnamed.WeatherFormatter;
import unnamed.WeatherNewsUtils;

public class LockScreenHomeViewHolder {

    @BindView(R.id.ivSlide)
    ImageView ivSlide;
    @BindView(R.id.ivWeatherIcon)
    ImageView ivWeatherIcon;
    @BindView(R.id.lnlUnlockScreen)
    LinearLayout lnlUnlockScreen;
    @BindView(R.id.nsvLockScreen)
    NestedScrollView nsvLockScreen;
    @BindView(R.id.rtvSlideToUnlock)
    RainbowTextView rtvSlideToUnlock;
    @BindView(R.id.rvHourly)
    RecyclerView rvHourly;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvMaxTemperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tvMinTemperature)
    TextView tvMinTemperature;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvUnitTemperature)
    TextView tvUnitTemperature;
    @BindView(R.id.tvWinDirection)
    TextView tvWinDirection;
    @BindView(R.id.tvWinSpeed)
    TextView tvWinSpeed;
    @BindView(R.id.unlockBar)
    UnlockBar unlockBar;

    private Context context;
    /**
     * A null value hides the whole weather scroll view on refresh; onAddressUpdated replaces it.
     */
    private WeatherEntity weatherEntity;
    private String address;
    /**
     * Derived from the weather timezone in refreshWeatherViews and reused by updateTimeDisplay; it
     * stays 0 until a refresh runs with non-null weather.
     */
    private int timeZoneOffset;
    private OnClickHandler clickListener;
    /**
     * Receives scroll-touch, unlock-bar-touch and unlock events from the touch handlers and from
     * the done buttons.
     */
    private UnlockCallback listener;
    /**
     * Created on the first settings click and reused afterwards.
     */
    private Dialog settingsDialog;

    /**
     * Constructor for LockScreenHomeViewHolder.
     *
     * @param context       context
     * @param view          view
     * @param listener      callback for unlock events
     * @param clickListener handler for clicks on the lock screen
     * @param weatherEntity weather data
     * @param address       location address
     */
    public LockScreenHomeViewHolder(final Context context, final View view, final UnlockCallback listener,
                                    final OnClickHandler clickListener, final WeatherEntity weatherEntity, final String address) {
        // Binding fills the @BindView fields and wires the @OnClick methods through the
        // LockScreenHomeViewHolder_ViewBinding class; the views stay empty until
        // refreshWeatherViews is called.
        ButterKnife.bind(this, view);
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.address = address;
        this.listener = listener;
        this.clickListener = clickListener;
    }

    /**
     * Refreshes weather views with the latest data.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void refreshWeatherViews() {
        // The address text and unlock mode are set even when no weather data is present.
        tvAddress.setText(address);
        setupUnlockMode();

        if (weatherEntity != null) {
            String timezone = weatherEntity.getTimezone();
            // Stored in the field so updateTimeDisplay, which is also public, uses the same offset
            // as the date line.
            timeZoneOffset = WeatherFormatter.getTimeZoneOffset(timezone);
            Currently currently = weatherEntity.getCurrently();

            if (currently != null) {
                tvTemperature.setText(WeatherFormatter.formatTemperature(currently.getTemperature()));
                tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());
                ivWeatherIcon.setImageResource(WeatherFormatter.getWeatherIconRes(currently.getIcon(), currently.getSummary()));
                tvSummary.setText(WeatherFormatter.formatSummary(currently.getSummary(), context));
                tvWinSpeed.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed(), true));
                tvWinDirection.setText(WeatherFormatter.formatWindDirection(currently.getWindBearing(), context));
                // The daily block below runs after this and rewrites the same two views with
                // formatTemperature output, so that output is what stays on screen when daily data
                // exists.
                updateDailyTemperatures();
                updateTimeDisplay();
                // The L suffix makes the multiplication long, so a large time value cannot
                // overflow int before it reaches the date formatter.
                tvDate.setText(DateFormatUtils.formatDateLocalized(context, currently.getTime() * 1000L, timeZoneOffset));
                // Hourly setup sits inside the currently check, so without current conditions the
                // hourly list is left as it was.
                setupHourlyForecast(timezone);
            }

            // Only the first daily entry is shown; a null list, an empty list or a null first
            // entry leaves the min and max views unchanged.
            if (weatherEntity.getDaily() != null && !WeatherFormatter.isEmpty(weatherEntity.getDaily().getData())) {
                DataDay dataDay = weatherEntity.getDaily().getData().get(0);
                if (dataDay != null) {
                    tvMinTemperature.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMin()));
                    tvMaxTemperature.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMax()));
                }
            }

            // Only visibility changes when data is missing; text from an earlier refresh stays in
            // the hidden views.
            nsvLockScreen.setVisibility(View.VISIBLE);
        } else {
            nsvLockScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the views with the name and weather of the given address.
     *
     * @param addressData the address to show
     */
    public void onAddressUpdated(Address addressData) {
        try {
            // A null addressData throws here and is caught, leaving the address, weather and views
            // unchanged; an exception inside refreshWeatherViews is caught too, after both fields
            // have already been replaced.
            address = addressData.getAddressName();
            weatherEntity = addressData.getWeatherEntity();
            refreshWeatherViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the unlock UI depending on the user's selected mode.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupUnlockMode() {
        // Read on every refresh, so a changed preference takes effect the next time the weather
        // views are refreshed.
        int unlockType = AddressRepository.getInstance().getPreferences().getUnlockScreenType();
        // Any non-zero type shows the slide-to-unlock row and hides the unlock bar; 0 does the
        // opposite.
        if (unlockType != 0) {
            int mainColor = ResourceUtils.getColor(context, R.color.white);
            int fromColor = ResourceUtils.getColor(context, R.color.cyan_a);
            int toColor = ResourceUtils.getColor(context, R.color.orange_w);
            rtvSlideToUnlock.setColors(mainColor, fromColor, toColor);
            lnlUnlockScreen.setVisibility(View.VISIBLE);
            unlockBar.setVisibility(View.GONE);
        } else {
            unlockBar.setVisibility(View.VISIBLE);
            lnlUnlockScreen.setVisibility(View.GONE);
        }
        // Types 1 and 2 attach touch handlers to scrolling views; 0 and every other value fall to
        // default and configure the unlock bar.
        switch (unlockType) {
            case 1:
                rtvSlideToUnlock.setText(R.string.slide_up_to_unlock);
                ivSlide.setRotation(-90);
                // setOnTouchListener replaces any earlier listener, so repeated refreshes keep one
                // handler on this view. The handler reports the touch and then passes the event to
                // the scroll view's own onTouchEvent, so scrolling still works, and that method's
                // return value becomes the handler's result.
                nsvLockScreen.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (listener != null) {
                            listener.onScrollTouched();
                        }
                        return nsvLockScreen.onTouchEvent(motionEvent);
                    }
                });
                break;
            case 2:
                rtvSlideToUnlock.setText(R.string.slide_left_to_unlock);
                ivSlide.setRotation(0);
                // Same pattern on the hourly list: the touch is reported as onScrollTouched and
                // then handled by the RecyclerView itself.
                rvHourly.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (listener != null) {
                            listener.onScrollTouched();
                        }
                        return rvHourly.onTouchEvent(motionEvent);
                    }
                });
                break;
            default:
                unlockBar.setAnimationImage();
                unlockBar.setContentDescription("Gif");
                // The bar's unlock event is forwarded as onUnlocked; separately, each touch on the
                // bar is reported as onUnlockBarTouched before the bar handles the event itself.
                unlockBar.setOnUnlockListener(new UnlockBar.OnUnlockListener() {
                    @Override
                    public void onUnlock() {
                        if (listener != null) {
                            listener.onUnlocked();
                        }
                    }
                });
                unlockBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (listener != null) {
                            listener.onUnlockBarTouched();
                        }
                        return unlockBar.onTouchEvent(motionEvent);
                    }
                });
                break;
        }
    }

    /**
     * Sets up the hourly forecast RecyclerView.
     *
     * @param timezone timezone for formatting
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupHourlyForecast(String timezone) {
        // A new horizontal layout manager is set on each call, replacing the previous one.
        rvHourly.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // At least 25 hourly entries are required; subList(1, 25) then takes indices 1 through 24,
        // which is 24 entries, skipping the first. With 48 entries the list shows entries 1 to 24;
        // with 24 entries no adapter is set and any earlier adapter stays.
        if (weatherEntity.getHourly() != null && !WeatherFormatter.isEmpty(weatherEntity.getHourly().getData())
                && weatherEntity.getHourly().getData().size() >= 25) {
            rvHourly.setAdapter(new HourlyWeatherInfoAdapter(
                    context, weatherEntity.getHourly().getData().subList(1, 25), timezone));
        }
    }

    /**
     * Updates temperature values considering user's temperature unit.
     */
    private void updateDailyTemperatures() {
        if (weatherEntity.getDaily() != null && !WeatherFormatter.isEmpty(weatherEntity.getDaily().getData())) {
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);
            if (dataDay != null) {
                // The unit preference is read on each call, so the result follows the current
                // setting.
                boolean useCelsius = !AddressRepository.getInstance().getPreferences().isFahrenheitTemperature();
                // Daily values are stored in Fahrenheit and converted only when the preference is
                // Celsius. Math.round rounds half up, so 21.5 shows "22" and -0.5 shows "0".
                double minTemp = useCelsius ? WeatherFormatter.convertTemperature(dataDay.getTemperatureMin()) : dataDay.getTemperatureMin();
                double maxTemp = useCelsius ? WeatherFormatter.convertTemperature(dataDay.getTemperatureMax()) : dataDay.getTemperatureMax();
                String min = String.valueOf(Math.round(minTemp));
                String max = String.valueOf(Math.round(maxTemp));
                tvMinTemperature.setText(min);
                tvMaxTemperature.setText(max);
            }
        }
    }

    /**
     * Updates the time display based on the user's time format.
     */
    public void updateTimeDisplay() {
        // The pattern is chosen on each call: in standard pattern letters, "hh:mm a" gives a
        // 12-hour time such as 07:05 PM and "HH:mm" gives 19:05. Callers can invoke this alone to
        // update the clock; it uses the offset from the last refresh.
        if (AddressRepository.getInstance().getPreferences().isFormatTime12h()) {
            tvTime.setText(DateFormatUtils.formatCurrentTime(timeZoneOffset, "hh:mm a"));
        } else {
            tvTime.setText(DateFormatUtils.formatCurrentTime(timeZoneOffset, "HH:mm"));
        }
    }

    /**
     * Forwards the clicked view unchanged to the click handler and does nothing when the handler
     * is null.
     */
    @OnClick(R.id.openApp)
    public void onClickOpenApp(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * The dialog opens only when a click handler exists; the dialog's done button calls that
     * handler.
     */
    @OnClick(R.id.ivSetting)
    public void onClickSetting() {
        if (clickListener != null) {
            showSettingsDialog();
        }
    }

    /**
     * A click on the slide-to-unlock row is forwarded like the open-app click, with this row as
     * the view.
     */
    @OnClick(R.id.lnlUnlockScreen)
    public void onClickUnlockBar(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Shows the settings dialog for app configuration from the lock screen.
     */
    private void showSettingsDialog() {
        // The dialog is built once and reused on later clicks.
        if (settingsDialog == null) {
            settingsDialog = new Dialog(context);
            if (settingsDialog.getWindow() != null) {
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;

            View view;
            // The layout choice must match the binder chosen below: the Lollipop layout holds
            // SwitchCompat controls and the older one ToggleButtons, and each binder casts to its
            // own type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view = inflater.inflate(R.layout.content_setting_dialog, null);
            } else {
                view = inflater.inflate(R.layout.content_setting_2_dialog, null);
            }

            // requestFeature has to come before setContentView, otherwise Android throws.
            settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // An overlay window type lets the dialog appear above other windows; Android O and
            // later require TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT, and both need
            // the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            settingsDialog.setContentView(view);
            settingsDialog.setCancelable(true);
            WeatherFormatter.applyDialogLayout(context, view, 90, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Looked up and rebound on every show, so the controls reflect stored preferences each
        // time and the listeners capture a fresh permission check.
        TextView tvDone = (TextView) settingsDialog.findViewById(R.id.tvDone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bindSettingsSwitches(tvDone);
        } else {
            bindSettingsToggles(tvDone);
        }

        settingsDialog.show();
    }

    /**
     * Binds toggle buttons in the settings dialog (for API < L).
     *
     * @param tvDone the 'done' button of settings dialog
     */
    private void bindSettingsToggles(TextView tvDone) {
        ToggleButton tgb_vibration2 = (ToggleButton) settingsDialog.findViewById(R.id.tgb_vibration2);
        ToggleButton tg_unlock2 = (ToggleButton) settingsDialog.findViewById(R.id.tg_unlock2);
        ToggleButton tg_alert2 = (ToggleButton) settingsDialog.findViewById(R.id.tg_alert2);

        // Each toggle starts from stored state: tg_alert2 from the weather news flag,
        // tgb_vibration2 from isVibrationEnabled and tg_unlock2 from isOnGoingNotification.
        tg_alert2.setChecked(WeatherNewsUtils.isWeatherNewsEnabled(context));
        tgb_vibration2.setChecked(AddressRepository.getInstance().getPreferences().isVibrationEnabled());
        tg_unlock2.setChecked(AddressRepository.getInstance().getPreferences().isOnGoingNotification());

        // Checked once per show; if the permission is granted while the dialog is open, this value
        // stays false until the dialog is shown again.
        final boolean hasPermission = PermissionChecker.hasOverlayPermission(context);
        if (hasPermission) {
            // Without the permission the toggle cannot be flipped by tapping, and any state change
            // only shows the permission toast.
            tg_unlock2.setClickable(true);
        } else {
            tg_unlock2.setClickable(false);
        }

        tg_unlock2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!hasPermission) {
                    Toast.makeText(context, R.string.give_draw_permission, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Order on done: the handler is told first. The unlock toggle is applied next, only with
        // permission. Then comes the alert toggle, which may dismiss the dialog or open a
        // confirmation. The lock-screen flag is written last.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
                if (!hasPermission) {
                    Toast.makeText(context, R.string.give_draw_permission, Toast.LENGTH_LONG).show();
                } else {
                    applyUnlockState(null, tg_unlock2);
                }

                handleLockSwitchChange(null, tg_alert2, settingsDialog);
                // The tgb_vibration2 state is saved both here with setLockScreenEnable and below
                // with setForecastEnabled.
                AddressRepository.getInstance().getPreferences().setLockScreenEnable(tgb_vibration2.isChecked());
                if (!tgb_vibration2.isChecked()) {
                    // Unchecking stops RegisterLockScreenService and then reports onUnlocked to
                    // the callback.
                    context.stopService(new Intent(context, RegisterLockScreenService.class));
                    listener.onUnlocked();
                }
                NotificationPrefs.setForecastEnabled(context, tgb_vibration2.isChecked());
            }
        });
    }

    /**
     * Binds switches in the settings dialog (for API >= L).
     *
     * @param tvDone the 'done' button of settings dialog
     */
    private void bindSettingsSwitches(TextView tvDone) {
        SwitchCompat tgb_vibration = (SwitchCompat) settingsDialog.findViewById(R.id.tgb_vibration);
        SwitchCompat tg_unlock = (SwitchCompat) settingsDialog.findViewById(R.id.tg_unlock);
        SwitchCompat switchCompat = (SwitchCompat) settingsDialog.findViewById(R.id.switch_alert);

        // Same flow as bindSettingsToggles for the SwitchCompat layout; only the control ids and
        // types differ.
        switchCompat.setChecked(WeatherNewsUtils.isWeatherNewsEnabled(context));
        tg_unlock.setChecked(AddressRepository.getInstance().getPreferences().isOnGoingNotification());
        tgb_vibration.setChecked(AddressRepository.getInstance().getPreferences().isVibrationEnabled());

        final boolean hasPermission = PermissionChecker.hasOverlayPermission(context);
        if (hasPermission) {
            tg_unlock.setClickable(true);
        } else {
            tg_unlock.setClickable(false);
        }

        tg_unlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!hasPermission) {
                    Toast.makeText(context, R.string.give_draw_permission, Toast.LENGTH_LONG).show();
                }
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
                if (!hasPermission) {
                    Toast.makeText(context, R.string.give_draw_permission, Toast.LENGTH_LONG).show();
                } else {
                    // The switch goes in the first argument and the toggle slot stays null, which
                    // is how applyUnlockState and handleLockSwitchChange tell the layouts apart.
                    applyUnlockState(tg_unlock, null);
                }

                handleLockSwitchChange(switchCompat, null, settingsDialog);
                AddressRepository.getInstance().getPreferences().setLockScreenEnable(tgb_vibration.isChecked());
                if (!tgb_vibration.isChecked()) {
                    context.stopService(new Intent(context, RegisterLockScreenService.class));
                    listener.onUnlocked();
                }
                NotificationPrefs.setForecastEnabled(context, tgb_vibration.isChecked());
            }
        });
    }

    /**
     * Applies the alert switch state and dismisses the settings dialog.
     * Turning the alert off first asks for confirmation and keeps the dialog open.
     *
     * @param switchCompat SwitchCompat (API >= L)
     * @param toggleButton ToggleButton (API < L)
     * @param dialog settings dialog
     */
    private void handleLockSwitchChange(final SwitchCompat switchCompat, final ToggleButton toggleButton, final Dialog dialog) {
        // With no dialog, nothing is saved or dismissed.
        if (dialog == null) return;
        // The switch takes precedence over the toggle; with both null, the state read is false.
        boolean isChecked = false;
        if (switchCompat != null) {
            isChecked = switchCompat.isChecked();
        } else if (toggleButton != null) {
            isChecked = toggleButton.isChecked();
        }
        // There are three outcomes. Checked while news is off turns it on and then dismisses.
        // Unchecked while news is on opens a confirmation and returns with the settings dialog
        // still open. Otherwise the control and flag already agree, and it only dismisses.
        // Example: control off and flag on takes the confirmation branch.
        if (isChecked && !WeatherNewsUtils.isWeatherNewsEnabled(context)) {
            WeatherNewsUtils.setWeatherNewsEnabled(context, true);
        } else if (!isChecked && WeatherNewsUtils.isWeatherNewsEnabled(context)) {
            DialogFactory.showDismissDialog(context, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // When the confirmation is dismissed, the control is reset to whatever the
                    // news flag holds at that moment, so a flag that is still on turns the control
                    // back on.
                    if (switchCompat != null) {
                        switchCompat.setChecked(WeatherNewsUtils.isWeatherNewsEnabled(context));
                    }
                    if (toggleButton != null) {
                        toggleButton.setChecked(WeatherNewsUtils.isWeatherNewsEnabled(context));
                    }
                    dialogInterface.dismiss();
                }
            });
            return;
        }
        // setDialogAccepted runs only on the paths that dismiss the settings dialog.
        dialog.dismiss();
        NotificationPrefs.setDialogAccepted(context, isChecked);
    }

    /**
     * Applies the unlock state based on settings dialog switch values.
     * This is called from the done buttons of both dialog layouts.
     * 
     * @param switchCompat The SwitchCompat control (API >= L)
     * @param toggleButton The ToggleButton control (API < L)
     */
    private void applyUnlockState(SwitchCompat switchCompat, ToggleButton toggleButton) {
        // Same precedence as handleLockSwitchChange; both null means off, which cancels the
        // ongoing notification.
        boolean isChecked = false;
        if (switchCompat != null) {
            isChecked = switchCompat.isChecked();
        } else if (toggleButton != null) {
            isChecked = toggleButton.isChecked();
        }
        // The preference, the notification itself and NotificationPrefs are all updated from the
        // same value, so they stay in step.
        AddressRepository.getInstance().getPreferences().setOnGoingNotification(isChecked);
        if (isChecked) {
            NotificationController.startOngoingNotification(context);
        } else {
            NotificationController.cancelOngoingNotification(context);
        }
        NotificationPrefs.setOngoingEnabled(context, isChecked);
    }
}
