/*
 * Binds the reminder fragment's fields and handlers to views in the inflated layout, and removes
 * them again. The constructor looks up each id and assigns the fragment's field. For interactive
 * views it also installs a listener that forwards to the matching fragment method: checked
 * listeners pass the new state, and click listeners call a no-argument handler. Each view that
 * carries a listener is also kept in a private field here so unbind can remove it. unbind clears
 * the fragment's fields first and then each listener, and works only once per binding.
 */
package com.zentevel.app.ui.setting.reminder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;
import com.warkiz.widget.IndicatorSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can release the views by calling unbind once.
 */
public class JacketUmbrellaReminderFragment_ViewBinding implements Unbinder {
    /**
     * These are the views that carry a listener installed here, kept only so unbind can detach
     * that listener; display-only views are not stored.
     */
    private View cbIconMixView;
    private View cbIconRainView;
    private View cbIconSnowView;
    private View cbJacketView;
    private View cbUmbrellaView;
    private View switchSevereWarningEnableView;
    private View tvJacketView;
    private View tvUmbrellaView;
    private View severeWeatherWarningView;
    private View rainView;
    private View snowView;
    private View winteryMixView;
    /**
     * The fragment being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private JacketUmbrellaReminderFragment target;

    /**
     * Runs against the root of the inflated layout. If an id is missing or the view has the wrong
     * type, the Butter Knife lookup throws IllegalStateException with the description string
     * naming the field and method, so the layout and the fragment must stay in step.
     */
    public JacketUmbrellaReminderFragment_ViewBinding(final JacketUmbrellaReminderFragment jacketUmbrellaReminderFragment, View view) {
        this.target = jacketUmbrellaReminderFragment;
        // findRequiredView followed by castView is used where the view also gets a listener,
        // because the untyped View is needed both for the private reference and for setting the
        // listener.
        View boundView = Utils.findRequiredView(view, R.id.cb_icon_mix, "field 'cbIconMix' and method 'onCheckedChangeIconMix'");
        jacketUmbrellaReminderFragment.cbIconMix = Utils.castView(boundView, R.id.cb_icon_mix, "field 'cbIconMix'", AppCompatCheckBox.class);
        this.cbIconMixView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // z is the new checked state; the fragment stores it in settings as the wintry-mix
                // icon choice.
                jacketUmbrellaReminderFragment.onCheckedChangeIconMix(z);
            }
        });
        // The rain box's changes go to settings through onCheckedChangeIconRain, following the
        // same pattern as the mix box.
        boundView = Utils.findRequiredView(view, R.id.cb_icon_rain, "field 'cbIconRain' and method 'onCheckedChangeIconRain'");
        jacketUmbrellaReminderFragment.cbIconRain = Utils.castView(boundView, R.id.cb_icon_rain, "field 'cbIconRain'", AppCompatCheckBox.class);
        this.cbIconRainView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                jacketUmbrellaReminderFragment.onCheckedChangeIconRain(z);
            }
        });
        // The snow box is bound like the other two icon boxes; its changes go to settings.
        boundView = Utils.findRequiredView(view, R.id.cb_icon_snow, "field 'cbIconSnow' and method 'onCheckedChangeIconSnow'");
        jacketUmbrellaReminderFragment.cbIconSnow = Utils.castView(boundView, R.id.cb_icon_snow, "field 'cbIconSnow'", AppCompatCheckBox.class);
        this.cbIconSnowView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                jacketUmbrellaReminderFragment.onCheckedChangeIconSnow(z);
            }
        });
        // cbJacket's changes reach presenter.toggleJacket through onCheckedChangeJacket; the
        // fragment's label tap and the presenter's setJacketChecked also arrive here.
        boundView = Utils.findRequiredView(view, R.id.cb_jacket, "field 'cbJacket' and method 'onCheckedChangeJacket'");
        jacketUmbrellaReminderFragment.cbJacket = Utils.castView(boundView, R.id.cb_jacket, "field 'cbJacket'", AppCompatCheckBox.class);
        this.cbJacketView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                jacketUmbrellaReminderFragment.onCheckedChangeJacket(z);
            }
        });
        // cbUmbrella's changes reach presenter.toggleUmbrella through onCheckedChangeUmbrella.
        boundView = Utils.findRequiredView(view, R.id.cb_umbrella, "field 'cbUmbrella' and method 'onCheckedChangeUmbrella'");
        jacketUmbrellaReminderFragment.cbUmbrella = Utils.castView(boundView, R.id.cb_umbrella, "field 'cbUmbrella'", AppCompatCheckBox.class);
        this.cbUmbrellaView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                jacketUmbrellaReminderFragment.onCheckedChangeUmbrella(z);
            }
        });
        // findRequiredViewAsType combines lookup and cast for views that need no listener, so no
        // reference to them is kept here.
        jacketUmbrellaReminderFragment.isbPrecipitation = Utils.findRequiredViewAsType(view, R.id.isb_precipitation, "field 'isbPrecipitation'", IndicatorSeekBar.class);
        jacketUmbrellaReminderFragment.isbTemperature = Utils.findRequiredViewAsType(view, R.id.isb_temperature, "field 'isbTemperature'", IndicatorSeekBar.class);
        jacketUmbrellaReminderFragment.ivRain = Utils.findRequiredViewAsType(view, R.id.iv_rain, "field 'ivRain'", ImageView.class);
        jacketUmbrellaReminderFragment.ivSnow = Utils.findRequiredViewAsType(view, R.id.iv_snow, "field 'ivSnow'", ImageView.class);
        jacketUmbrellaReminderFragment.ivWinteryMix = Utils.findRequiredViewAsType(view, R.id.iv_wintery_mix, "field 'ivWinteryMix'", ImageView.class);
        jacketUmbrellaReminderFragment.rvLocations = Utils.findRequiredViewAsType(view, R.id.rv_locations, "field 'rvLocations'", RecyclerView.class);
        // SwitchCompat is also a CompoundButton, so the switch follows the same checked-listener
        // pattern as the checkboxes.
        boundView = Utils.findRequiredView(view, R.id.switch_severe_warning_enable, "field 'switchSevereWarningEnable' and method 'onCheckedChangeRemind'");
        jacketUmbrellaReminderFragment.switchSevereWarningEnable = Utils.castView(boundView, R.id.switch_severe_warning_enable, "field 'switchSevereWarningEnable'", SwitchCompat.class);
        this.switchSevereWarningEnableView = boundView;
        ((CompoundButton) boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                jacketUmbrellaReminderFragment.onCheckedChangeRemind(z);
            }
        });
        jacketUmbrellaReminderFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The jacket label gets only a click listener; its tap flips cbJacket in the fragment.
        boundView = Utils.findRequiredView(view, R.id.tv_jacket, "field 'tvJacket' and method 'onClickJacket'");
        jacketUmbrellaReminderFragment.tvJacket = Utils.castView(boundView, R.id.tv_jacket, "field 'tvJacket'", TextView.class);
        this.tvJacketView = boundView;
        // Label and row clicks go through DebouncingOnClickListener, with the handler in doClick.
        // They only flip a checkbox or switch, and that control's own checked listener forwards
        // the change.
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickJacket();
            }
        });
        // These are display-only labels: assigned to the fragment but not stored here.
        jacketUmbrellaReminderFragment.tvLocation = Utils.findRequiredViewAsType(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        jacketUmbrellaReminderFragment.tvMaxPrecipitation = Utils.findRequiredViewAsType(view, R.id.tv_max_precipitation, "field 'tvMaxPrecipitation'", TextView.class);
        jacketUmbrellaReminderFragment.tvMaxTemperature = Utils.findRequiredViewAsType(view, R.id.tv_max_temperature, "field 'tvMaxTemperature'", TextView.class);
        jacketUmbrellaReminderFragment.tvMinPrecipitation = Utils.findRequiredViewAsType(view, R.id.tv_min_precipitation, "field 'tvMinPrecipitation'", TextView.class);
        jacketUmbrellaReminderFragment.tvMinTemperature = Utils.findRequiredViewAsType(view, R.id.tv_min_temperature, "field 'tvMinTemperature'", TextView.class);
        jacketUmbrellaReminderFragment.tvRain = Utils.findRequiredViewAsType(view, R.id.tv_rain, "field 'tvRain'", TextView.class);
        jacketUmbrellaReminderFragment.tvRemindJacket = Utils.findRequiredViewAsType(view, R.id.tv_remind_jacket, "field 'tvRemindJacket'", TextView.class);
        jacketUmbrellaReminderFragment.tvRemindUmbrella = Utils.findRequiredViewAsType(view, R.id.tv_remind_umbrella, "field 'tvRemindUmbrella'", TextView.class);
        jacketUmbrellaReminderFragment.tvSnow = Utils.findRequiredViewAsType(view, R.id.tv_snow, "field 'tvSnow'", TextView.class);
        // The umbrella label gets the same treatment as the jacket label; its tap flips
        // cbUmbrella.
        boundView = Utils.findRequiredView(view, R.id.tv_umbrella, "field 'tvUmbrella' and method 'onClickUmbrella'");
        jacketUmbrellaReminderFragment.tvUmbrella = Utils.castView(boundView, R.id.tv_umbrella, "field 'tvUmbrella'", TextView.class);
        this.tvUmbrellaView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickUmbrella();
            }
        });
        jacketUmbrellaReminderFragment.tvWinteryMix = Utils.findRequiredViewAsType(view, R.id.tv_wintery_mix, "field 'tvWinteryMix'", TextView.class);
        // This view and the three rows below bind only a method and no field, so the fragment
        // holds no reference to them. They are stored here solely so their listeners can be
        // removed.
        boundView = Utils.findRequiredView(view, R.id.shadow_switch_severe_warning_enable, "method 'onClickSevereWeatherWarning'");
        this.severeWeatherWarningView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickSevereWeatherWarning();
            }
        });
        boundView = Utils.findRequiredView(view, R.id.linear_layout_rain, "method 'onClickRain'");
        this.rainView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickRain();
            }
        });
        boundView = Utils.findRequiredView(view, R.id.linear_layout_snow, "method 'onClickSnow'");
        this.snowView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickSnow();
            }
        });
        boundView = Utils.findRequiredView(view, R.id.linear_layout_wintery_mix, "method 'onClickWinteryMix'");
        this.winteryMixView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                jacketUmbrellaReminderFragment.onClickWinteryMix();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before being cleared, so it is already null if a later step
        // throws, and a repeat call still fails at the check.
        JacketUmbrellaReminderFragment jacketUmbrellaReminderFragment = this.target;
        // A second unbind on the same binding throws, because the first one set target to null.
        if (jacketUmbrellaReminderFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling these leaves the fragment holding no views. Any fragment method that touches
        // them afterwards would throw a NullPointerException, setRemindTint included, so
        // presenter callbacks must stop before unbind.
        jacketUmbrellaReminderFragment.cbIconMix = null;
        jacketUmbrellaReminderFragment.cbIconRain = null;
        jacketUmbrellaReminderFragment.cbIconSnow = null;
        jacketUmbrellaReminderFragment.cbJacket = null;
        jacketUmbrellaReminderFragment.cbUmbrella = null;
        jacketUmbrellaReminderFragment.isbPrecipitation = null;
        jacketUmbrellaReminderFragment.isbTemperature = null;
        jacketUmbrellaReminderFragment.ivRain = null;
        jacketUmbrellaReminderFragment.ivSnow = null;
        jacketUmbrellaReminderFragment.ivWinteryMix = null;
        jacketUmbrellaReminderFragment.rvLocations = null;
        jacketUmbrellaReminderFragment.switchSevereWarningEnable = null;
        jacketUmbrellaReminderFragment.toolbar = null;
        jacketUmbrellaReminderFragment.tvJacket = null;
        jacketUmbrellaReminderFragment.tvLocation = null;
        jacketUmbrellaReminderFragment.tvMaxPrecipitation = null;
        jacketUmbrellaReminderFragment.tvMaxTemperature = null;
        jacketUmbrellaReminderFragment.tvMinPrecipitation = null;
        jacketUmbrellaReminderFragment.tvMinTemperature = null;
        jacketUmbrellaReminderFragment.tvRain = null;
        jacketUmbrellaReminderFragment.tvRemindJacket = null;
        jacketUmbrellaReminderFragment.tvRemindUmbrella = null;
        jacketUmbrellaReminderFragment.tvSnow = null;
        jacketUmbrellaReminderFragment.tvUmbrella = null;
        jacketUmbrellaReminderFragment.tvWinteryMix = null;
        ((CompoundButton) this.cbIconMixView).setOnCheckedChangeListener(null);
        this.cbIconMixView = null;
        ((CompoundButton) this.cbIconRainView).setOnCheckedChangeListener(null);
        this.cbIconRainView = null;
        ((CompoundButton) this.cbIconSnowView).setOnCheckedChangeListener(null);
        this.cbIconSnowView = null;
        ((CompoundButton) this.cbJacketView).setOnCheckedChangeListener(null);
        this.cbJacketView = null;
        ((CompoundButton) this.cbUmbrellaView).setOnCheckedChangeListener(null);
        this.cbUmbrellaView = null;
        ((CompoundButton) this.switchSevereWarningEnableView).setOnCheckedChangeListener(null);
        this.switchSevereWarningEnableView = null;
        // Click listeners are cleared the same way; these are plain Views, so no cast is needed.
        this.tvJacketView.setOnClickListener(null);
        this.tvJacketView = null;
        this.tvUmbrellaView.setOnClickListener(null);
        this.tvUmbrellaView = null;
        this.severeWeatherWarningView.setOnClickListener(null);
        this.severeWeatherWarningView = null;
        this.rainView.setOnClickListener(null);
        this.rainView = null;
        this.snowView.setOnClickListener(null);
        this.snowView = null;
        this.winteryMixView.setOnClickListener(null);
        this.winteryMixView = null;
    }
}
