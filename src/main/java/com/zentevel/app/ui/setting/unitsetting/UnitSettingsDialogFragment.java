/*
 * Dialog for choosing display units. Two toggles set temperature and 12/24-hour time, four rows
 * open pickers for date, wind speed, pressure and precipitation, and Done saves the settings.
 * onCreateView inflates and binds the layout. onViewCreated then creates and attaches the
 * presenter and installs the toggle listeners. The presenter shows current values through the
 * UnitSettingsView2 setters, and the toggles send user changes back to it.
 */
package com.zentevel.app.ui.setting.unitsetting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevel.app.R;

import unnamed.BaseDialogFragment;
import unnamed.UnitSettingsPresenter2;
import unnamed.UnitSettingsView2;

public class UnitSettingsDialogFragment extends BaseDialogFragment implements UnitSettingsView2 {

    @BindView(R.id.tg_temperature)
    ToggleButton tgTemperature;
    @BindView(R.id.tg_time_format)
    ToggleButton tgTimeFormat;
    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;
    @BindView(R.id.tv_precipitation_format)
    TextView tvPrecipitationFormat;
    @BindView(R.id.tv_pressure_format)
    TextView tvPressureFormat;
    @BindView(R.id.tv_wind_speed_format)
    TextView tvWindSpeedFormat;

    private UnitSettingsPresenter2 presenter;

    public static UnitSettingsDialogFragment newInstance() {
        return new UnitSettingsDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme changes here.
        setStyle(0, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar and a transparent window background
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestWindowFeature has to be called before the dialog's content view is set, which
            // is why it runs here and not after the view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_fragment_unit_settings, container, false);
        // The bound fields are usable only after this call.
        ButterKnife.bind(this, view);
        return view;
    }

    private void setupListeners() {
        tgTemperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means Celsius; unchecked means the other unit.
                presenter.setCelsius(isChecked);
            }
        });
        tgTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the 24-hour format.
                presenter.setUse24HourFormat(isChecked);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UnitSettingsPresenter2(getContext());
        // Listeners are installed after attachView, so any values the presenter pushes into the
        // toggles while attaching do not go back into the presenter.
        presenter.attachView(this);
        setupListeners();
    }

    @OnClick(R.id.ll_date_format)
    public void onClickDateFormat() {
        // presenter stays null until onViewCreated, so clicks before then do nothing.
        if (presenter != null) {
            presenter.showDateFormatPicker();
        }
    }

    @OnClick(R.id.ll_wind_speed_format)
    public void onClickWindSpeed() {
        if (presenter != null) {
            presenter.showWindSpeedPicker();
        }
    }

    @OnClick(R.id.ll_pressure_format)
    public void onClickPressure() {
        if (presenter != null) {
            presenter.showPressurePicker();
        }
    }

    @OnClick(R.id.ll_precipitation_format)
    public void onClickPrecipitation() {
        if (presenter != null) {
            presenter.showPrecipitationPicker();
        }
    }

    @OnClick(R.id.tv_done)
    public void onClickDone() {
        // Done saves and closes only when a presenter exists; otherwise the dialog stays open.
        if (presenter != null) {
            presenter.saveSettings();
            dismiss();
        }
    }

    @Override
    public void setTimeFormat24h(boolean is24h) {
        // Once listeners are set, a state change here also calls presenter.setUse24HourFormat
        // through the toggle's listener.
        tgTimeFormat.setChecked(is24h);
    }

    @Override
    public void setCelsius(boolean isCelsius) {
        // Once listeners are set, a state change here also calls presenter.setCelsius through the
        // toggle's listener.
        tgTemperature.setChecked(isCelsius);
    }

    @Override
    public void setDateFormatText(String dateFormatText) {
        tvDateFormat.setText(dateFormatText);
    }

    @Override
    public void setWindSpeedText(String windSpeedText) {
        tvWindSpeedFormat.setText(windSpeedText);
    }

    @Override
    public void setPressureText(String pressureText) {
        tvPressureFormat.setText(pressureText);
    }

    @Override
    public void setPrecipitationText(String precipitationText) {
        tvPrecipitationFormat.setText(precipitationText);
    }
}
