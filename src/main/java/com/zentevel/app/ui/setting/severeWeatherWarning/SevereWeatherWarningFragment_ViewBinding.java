/*
 * Connects SevereWeatherWarningFragment's fields and handlers to the views in its inflated layout,
 * and disconnects them in unbind. The constructor looks up each required view by id. The
 * description strings name the field or method in the error raised when a view is missing or has
 * the wrong type. The switch and the clickable layout are kept in fields so that unbind can remove
 * their listeners. unbind may run only once.
 */
package com.zentevel.app.ui.setting.severeWeatherWarning;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SevereWeatherWarningFragment_ViewBinding implements Unbinder {
    private SevereWeatherWarningFragment target;

    private View enableSwitchView;
    private View layoutView;

    public SevereWeatherWarningFragment_ViewBinding(final SevereWeatherWarningFragment target, View source) {
        this.target = target;

        View view;
        target.rvLocations = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rvLocations'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sw_severe_weather_warning_enable, "field 'swSevereWeatherWarningEnable' and method 'onCheckedChanged'");
        target.swSevereWeatherWarningEnable = Utils.castView(view, R.id.sw_severe_weather_warning_enable, "field 'swSevereWeatherWarningEnable'", SwitchCompat.class);
        // Kept so unbind can later remove the listener from this switch.
        enableSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_layout, "method 'onViewClicked'");
        layoutView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not flip the
        // switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SevereWeatherWarningFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a call made partway through still counts as
        // unbound.
        this.target = null;

        target.rvLocations = null;
        target.swSevereWeatherWarningEnable = null;
        target.toolbar = null;
        target.tvLocation = null;

        ((CompoundButton) enableSwitchView).setOnCheckedChangeListener(null);
        enableSwitchView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
