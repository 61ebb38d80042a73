/*
 * Shows the jacket and umbrella reminder settings and relays user input to a
 * UnitSettingsPresenter, which pushes state back through the UnitSettingsView setters below.
 * bindViews creates the presenter and the location adapter and attaches this view. initViews wires
 * up the location list, the two seek bars and the precipitation-type checkboxes. Taps on labels
 * and rows only flip a checkbox or switch, and that control's checked handler does the forwarding,
 * so each setting reaches the presenter or the settings object by one path. Tinting flows from
 * setRemindTint into setJacketTint and setUmbrellaTint, and onDestroyView detaches the view from
 * the presenter.
 */
package com.zentevel.app.ui.setting.reminder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zentevel.app.ui.notification.adapter.LocationSelectAdapter;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.DecimalFormat;

import unnamed.BaseFragment;
import unnamed.UnitSettingsPresenter;
import unnamed.UnitSettingsView;
import unnamed.ResourceUtils;
import unnamed.WeatherFormatter;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.zentevel.app.R;

/**
 * Implements OnSelectionChangedListener so the location adapter can report edits, and
 * UnitSettingsView so the presenter can drive the controls.
 */
public class JacketUmbrellaReminderFragment extends BaseFragment
        implements LocationSelectAdapter.OnSelectionChangedListener, UnitSettingsView {
    /**
     * JacketUmbrellaReminderFragment_ViewBinding assigns these view fields and its unbind sets
     * them back to null, so they are valid only between those two calls.
     */
    @BindView(R.id.cb_icon_mix)
    AppCompatCheckBox cbIconMix;
    @BindView(R.id.cb_icon_rain)
    AppCompatCheckBox cbIconRain;
    @BindView(R.id.cb_icon_snow)
    AppCompatCheckBox cbIconSnow;
    @BindView(R.id.cb_jacket)
    AppCompatCheckBox cbJacket;
    @BindView(R.id.cb_umbrella)
    AppCompatCheckBox cbUmbrella;
    @BindView(R.id.isb_precipitation)
    IndicatorSeekBar isbPrecipitation;
    @BindView(R.id.isb_temperature)
    IndicatorSeekBar isbTemperature;
    @BindView(R.id.iv_rain)
    ImageView ivRain;
    @BindView(R.id.iv_snow)
    ImageView ivSnow;
    @BindView(R.id.iv_wintery_mix)
    ImageView ivWinteryMix;
    @BindView(R.id.rv_locations)
    RecyclerView rvLocations;
    @BindView(R.id.switch_severe_warning_enable)
    SwitchCompat switchSevereWarningEnable;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_jacket)
    TextView tvJacket;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_max_precipitation)
    TextView tvMaxPrecipitation;
    @BindView(R.id.tv_max_temperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tv_min_precipitation)
    TextView tvMinPrecipitation;
    @BindView(R.id.tv_min_temperature)
    TextView tvMinTemperature;
    @BindView(R.id.tv_rain)
    TextView tvRain;
    @BindView(R.id.tv_remind_jacket)
    TextView tvRemindJacket;
    @BindView(R.id.tv_remind_umbrella)
    TextView tvRemindUmbrella;
    @BindView(R.id.tv_snow)
    TextView tvSnow;
    @BindView(R.id.tv_umbrella)
    TextView tvUmbrella;
    @BindView(R.id.tv_wintery_mix)
    TextView tvWinteryMix;
    /**
     * Both fields stay null until bindViews runs. The handlers below check them before use, but onDestroyView
     * does not.
     */
    private LocationSelectAdapter locationAdapter;
    private UnitSettingsPresenter presenter;

    /**
     * Takes no arguments; all state comes from the presenter and the settings object once the
     * views exist.
     */
    public static JacketUmbrellaReminderFragment newInstance() {
        return new JacketUmbrellaReminderFragment();
    }

    @Override
    public void bindViews(View view) {
        // The presenter is built first because the adapter's initial rows come from
        // presenter.loadLocationSelections.
        this.presenter = new UnitSettingsPresenter(getBaseActivity());
        this.locationAdapter = new LocationSelectAdapter(getBaseActivity(), this.presenter.loadLocationSelections(), this, false);
        // This runs last, so any view callback from here on finds locationAdapter already set.
        // setRemindTint is one such callback.
        this.presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setupToolbar();
        // The list is vertical and fixed-size, with nested scrolling turned off so it does not run
        // its own nested scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.rvLocations.setHasFixedSize(true);
        this.rvLocations.setLayoutManager(linearLayoutManager);
        this.rvLocations.setNestedScrollingEnabled(false);
        // setAdapter takes whatever locationAdapter holds at this moment, which bindViews assigns.
        this.rvLocations.setAdapter(this.locationAdapter);
        // IndicatorSeekBar replaces ${PROGRESS} with the current value, so the bubble reads, for
        // example, 12 followed by the degree symbol and the unit. This matches the labels built in
        // setMinTemperature and setMaxTemperature.
        this.isbTemperature.setIndicatorTextFormat("${PROGRESS}" + ResourceUtils.getString(getBaseActivity(), R.string.degrees_symbol_metric) + WeatherFormatter.getTemperatureUnit());
        // Precipitation shows as a percentage, for example 40%.
        this.isbPrecipitation.setIndicatorTextFormat("${PROGRESS}%");
        this.isbTemperature.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress changes during a drag go straight to the presenter, so it receives
                // intermediate values and not only the final one. The guard skips the call if
                // bindViews has not yet created the presenter.
                if (!(JacketUmbrellaReminderFragment.this.presenter == null || seekParams == null)) {
                    JacketUmbrellaReminderFragment.this.presenter.setTemperatureValue(seekParams.progress);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        this.isbPrecipitation.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                if (!(JacketUmbrellaReminderFragment.this.presenter == null || seekParams == null)) {
                    JacketUmbrellaReminderFragment.this.presenter.setPrecipitationValue(seekParams.progress);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // Restores the three precipitation-type boxes from settings. CompoundButton fires its
        // checked listener only on a real state change, and an attached listener then just writes
        // the same value back.
        this.cbIconRain.setChecked(getSettings().isCheckedIconRain());
        this.cbIconSnow.setChecked(getSettings().isCheckedIconSnow());
        this.cbIconMix.setChecked(getSettings().isCheckedIconWintryMix());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detachView();
    }

    private void setupToolbar() {
        if (getBaseActivity() != null) {
            // Installs the toolbar as the activity's action bar, makes its navigation icon act as
            // Back, and blanks the title. All of this is skipped when the fragment has no
            // activity.
            getBaseActivity().setSupportActionBar(this.toolbar);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JacketUmbrellaReminderFragment.this.getBaseActivity().onBackPressed();
                }
            });
            if (getBaseActivity().getSupportActionBar() != null) {
                getBaseActivity().getSupportActionBar().setTitle("");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jacket_umbrella_reminder;
    }

    @Override
    public void setMinTemperature(double temperature) {
        // DecimalFormat("#") prints no fraction digits and rounds half-even: -3.6 gives "-4" and
        // 2.5 gives "2". The seek bar itself receives the unrounded value as a float.
        DecimalFormat decimalFormat = new DecimalFormat("#");
        this.isbTemperature.setMin((float) temperature);
        StringBuilder sb = new StringBuilder();
        sb.append(decimalFormat.format(temperature));
        sb.append(ResourceUtils.getString(getBaseActivity(), R.string.degrees_symbol_metric));
        sb.append(WeatherFormatter.getTemperatureUnit());
        this.tvMinTemperature.setText(sb.toString());
    }

    @Override
    public void setMaxTemperature(double temperature) {
        // Uses the same label format as setMinTemperature; together the two calls set the
        // temperature seek bar's range.
        this.isbTemperature.setMax((float) temperature);
        StringBuilder sb = new StringBuilder();
        sb.append(new DecimalFormat("#").format(temperature));
        sb.append(ResourceUtils.getString(getBaseActivity(), R.string.degrees_symbol_metric));
        sb.append(WeatherFormatter.getTemperatureUnit());
        this.tvMaxTemperature.setText(sb.toString());
    }

    /**
     * When enabled with a presenter, the jacket and umbrella groups are tinted from their own
     * stored flags, the location list is restyled, and it returns. When disabled, or with no
     * presenter, the temperature and precipitation groups are also tinted and enabled or disabled.
     */
    @Override
    public void setRemindTint(boolean enabled, int color) {
        // The two labels and the two checkboxes follow the master flag on every path; only the
        // sub-groups are handled differently.
        this.tvJacket.setTextColor(color);
        this.tvUmbrella.setTextColor(color);
        this.cbJacket.setEnabled(enabled);
        this.cbUmbrella.setEnabled(enabled);
        if (enabled) {
            // Because of the two returns below, the trailing block runs only when disabled or when
            // the presenter is null. For example, with enabled=true and a presenter, tvLocation
            // and the list take the color and are enabled, but setJacketTint and setUmbrellaTint
            // are not called here.
            if (this.presenter != null) {
                this.presenter.refreshUmbrellaTint();
                this.presenter.refreshJacketTint();
                this.tvLocation.setTextColor(color);
                if (this.locationAdapter != null) {
                    this.locationAdapter.setItemTextColor(color);
                    this.locationAdapter.setItemsEnabled(enabled);
                    // notifyDataSetChanged rebinds every row so the new text color and enabled
                    // state show at once.
                    this.locationAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
        // In the disabled case, both sub-groups get the same color and are disabled whatever their
        // own checkboxes hold.
        setJacketTint(enabled, color);
        setUmbrellaTint(enabled, color);
        this.tvLocation.setTextColor(color);
        if (this.locationAdapter != null) {
            this.locationAdapter.setItemTextColor(color);
            this.locationAdapter.setItemsEnabled(enabled);
            this.locationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUmbrellaTint(boolean enabled, int color) {
        this.tvMaxPrecipitation.setTextColor(color);
        this.tvMinPrecipitation.setTextColor(color);
        this.isbPrecipitation.setEnabled(enabled);
        this.tvRemindUmbrella.setTextColor(color);
        this.cbIconRain.setEnabled(enabled);
        this.cbIconSnow.setEnabled(enabled);
        this.cbIconMix.setEnabled(enabled);
        this.tvRain.setTextColor(color);
        this.tvSnow.setTextColor(color);
        this.tvWinteryMix.setTextColor(color);
        // 255 is fully opaque; 50 out of 255 leaves the icons at about a fifth of their opacity so
        // they look disabled.
        if (enabled) {
            this.ivRain.setImageAlpha(255);
            this.ivSnow.setImageAlpha(255);
            this.ivWinteryMix.setImageAlpha(255);
            return;
        }
        this.ivRain.setImageAlpha(50);
        this.ivSnow.setImageAlpha(50);
        this.ivWinteryMix.setImageAlpha(50);
    }

    @Override
    public void setJacketTint(boolean enabled, int color) {
        this.tvMaxTemperature.setTextColor(color);
        this.tvMinTemperature.setTextColor(color);
        // Only the seek bar is disabled; the min, max and reminder labels are just recolored.
        this.isbTemperature.setEnabled(enabled);
        this.tvRemindJacket.setTextColor(color);
    }

    @Override
    public void setRemindChecked(boolean checked) {
        // setChecked fires onCheckedChangeRemind when the state changes, so a value pushed by the
        // presenter is sent back to setFeatureEnabled.
        this.switchSevereWarningEnable.setChecked(checked);
    }

    @Override
    public void setJacketChecked(boolean checked) {
        // As with setRemindChecked, a changed state echoes into onCheckedChangeJacket and
        // presenter.toggleJacket.
        this.cbJacket.setChecked(checked);
    }

    @Override
    public void setUmbrellaChecked(boolean checked) {
        // A changed state echoes into onCheckedChangeUmbrella and presenter.toggleUmbrella.
        this.cbUmbrella.setChecked(checked);
    }

    @Override
    public void setJacketTemperature(int progress) {
        // Expects a value within the range set by setMinTemperature and setMaxTemperature.
        this.isbTemperature.setProgress(progress);
    }

    @Override
    public void setUmbrellaPrecipitation(int progress) {
        this.isbPrecipitation.setProgress(progress);
    }

    @OnClick({R.id.shadow_switch_severe_warning_enable})
    public void onClickSevereWeatherWarning() {
        // The shadow view takes the tap and flips the switch; onCheckedChangeRemind then forwards
        // the change, so the feature flag has a single entry point.
        this.switchSevereWarningEnable.setChecked(!this.switchSevereWarningEnable.isChecked());
    }

    @OnCheckedChanged({R.id.switch_severe_warning_enable})
    public void onCheckedChangeRemind(boolean checked) {
        if (this.presenter != null) {
            // presenter is null until bindViews runs, so changes before that are not forwarded.
            this.presenter.setFeatureEnabled(checked);
        }
    }

    @OnClick({R.id.tv_jacket})
    public void onClickJacket() {
        this.cbJacket.setChecked(!this.cbJacket.isChecked());
    }

    @OnClick({R.id.tv_umbrella})
    public void onClickUmbrella() {
        this.cbUmbrella.setChecked(!this.cbUmbrella.isChecked());
    }

    @OnCheckedChanged({R.id.cb_jacket})
    public void onCheckedChangeJacket(boolean checked) {
        if (this.presenter != null) {
            this.presenter.toggleJacket(checked);
        }
    }

    @OnCheckedChanged({R.id.cb_umbrella})
    public void onCheckedChangeUmbrella(boolean checked) {
        if (this.presenter != null) {
            this.presenter.toggleUmbrella(checked);
        }
    }

    @OnCheckedChanged({R.id.cb_icon_rain})
    public void onCheckedChangeIconRain(boolean checked) {
        // Icon choices are stored directly in settings and do not pass through the presenter.
        getSettings().setCheckedIconRain(checked);
    }

    @OnCheckedChanged({R.id.cb_icon_snow})
    public void onCheckedChangeIconSnow(boolean checked) {
        getSettings().setCheckedIconSnow(checked);
    }

    @OnCheckedChanged({R.id.cb_icon_mix})
    public void onCheckedChangeIconMix(boolean checked) {
        getSettings().setCheckedIconWintryMix(checked);
    }

    @OnClick({R.id.linear_layout_rain})
    public void onClickRain() {
        // A tap anywhere in the rain row toggles its checkbox, and the checkbox's handler persists
        // the result; the snow and wintry-mix rows below work the same way.
        this.cbIconRain.setChecked(!this.cbIconRain.isChecked());
    }

    @OnClick({R.id.linear_layout_snow})
    public void onClickSnow() {
        this.cbIconSnow.setChecked(!this.cbIconSnow.isChecked());
    }

    @OnClick({R.id.linear_layout_wintery_mix})
    public void onClickWinteryMix() {
        this.cbIconMix.setChecked(!this.cbIconMix.isChecked());
    }

    @Override
    public void onSelectionChanged() {
        if (!(this.presenter == null || this.locationAdapter == null)) {
            // Saves the adapter's full item list on every selection change, not just the row that
            // changed.
            this.presenter.saveLocationSelections(this.locationAdapter.getItems());
        }
    }
}
