/*
 * Connects UnitSettingsDialogFragment's six display fields and five click handlers to its layout,
 * and disconnects them in unbind. Each view is looked up by id. A missing view, or one of the
 * wrong type, raises an error that names the field or method from the description string. Each
 * clickable view is kept in its own field so unbind can remove its listener. The toggle buttons
 * get no listeners here: the fragment sets those itself in setupListeners, and unbind leaves them
 * in place.
 */
package com.zentevel.app.ui.setting.unitsetting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnitSettingsDialogFragment_ViewBinding implements Unbinder {
    private UnitSettingsDialogFragment target;

    private View dateFormatView;
    private View windSpeedView;
    private View pressureView;
    private View precipitationView;
    private View doneView;

    public UnitSettingsDialogFragment_ViewBinding(final UnitSettingsDialogFragment target, View source) {
        this.target = target;

        View view;
        target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tg_temperature, "field 'tgTemperature'", ToggleButton.class);
        target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_time_format, "field 'tgTimeFormat'", ToggleButton.class);
        target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
        target.tvPrecipitationFormat = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_format, "field 'tvPrecipitationFormat'", TextView.class);
        target.tvPressureFormat = Utils.findRequiredViewAsType(source, R.id.tv_pressure_format, "field 'tvPressureFormat'", TextView.class);
        target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_format, "field 'tvWindSpeedFormat'", TextView.class);
        // The four picker rows and the Done button share one pattern: look up the view, keep it
        // for unbind, and attach a debouncing listener.
        view = Utils.findRequiredView(source, R.id.ll_date_format, "method 'onClickDateFormat'");
        dateFormatView = view;
        // The debouncing listener drops rapid repeated clicks, so one quick double tap does not
        // open a picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDateFormat();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wind_speed_format, "method 'onClickWindSpeed'");
        windSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWindSpeed();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pressure_format, "method 'onClickPressure'");
        pressureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPressure();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_precipitation_format, "method 'onClickPrecipitation'");
        precipitationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPrecipitation();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickDone'");
        doneView = view;
        // Debouncing matters most here, because onClickDone saves and dismisses the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
    }

    @Override
    public void unbind() {
        UnitSettingsDialogFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call fails at the check above.
        this.target = null;

        target.tgTemperature = null;
        target.tgTimeFormat = null;
        target.tvDateFormat = null;
        target.tvPrecipitationFormat = null;
        target.tvPressureFormat = null;
        target.tvWindSpeedFormat = null;

        // Removing the click listeners stops the rows and the Done button from calling into the
        // fragment after its fields are nulled.
        dateFormatView.setOnClickListener(null);
        dateFormatView = null;
        windSpeedView.setOnClickListener(null);
        windSpeedView = null;
        pressureView.setOnClickListener(null);
        pressureView = null;
        precipitationView.setOnClickListener(null);
        precipitationView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
