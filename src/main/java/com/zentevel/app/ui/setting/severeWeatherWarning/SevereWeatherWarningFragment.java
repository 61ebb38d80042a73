/*
 * Settings screen that turns severe-weather warnings on or off and lets the user pick locations
 * from a vertical list. bindViews creates the presenter, builds the adapter from the presenter's
 * saved addresses, then attaches this fragment as the presenter's view. initViews wires the
 * toolbar and list. The switch's state is pushed to the presenter and also drives the label colour
 * and whether the list rows are enabled. Selection changes in the adapter are written back through
 * the presenter, which can set the switch through setToggleState.
 */
package com.zentevel.app.ui.setting.severeWeatherWarning;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.ui.notification.adapter.LocationSelectAdapter;

import unnamed.BaseFragment;
import unnamed.LocationSelectPresenter;
import unnamed.ResourceUtils;
import unnamed.ToggleView;

public class SevereWeatherWarningFragment extends BaseFragment implements LocationSelectAdapter.OnSelectionChangedListener, ToggleView {

    @BindView(R.id.rv_location)
    RecyclerView rvLocations;
    @BindView(R.id.sw_severe_weather_warning_enable)
    SwitchCompat swSevereWeatherWarningEnable;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private LocationSelectPresenter presenter;
    private LocationSelectAdapter locationAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_severe_weather_warning;
    }

    public static SevereWeatherWarningFragment newInstance() {
        return new SevereWeatherWarningFragment();
    }

    @Override
    public void bindViews(View view) {
        presenter = new LocationSelectPresenter(getBaseActivity());
        // The adapter starts from the presenter's stored selection, so the presenter must exist
        // before this line.
        locationAdapter = new LocationSelectAdapter(getBaseActivity(), presenter.getSelectedAddresses(), this, false);
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setupToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Fixed size lets the RecyclerView skip measuring itself again when only the adapter's
        // contents change.
        rvLocations.setHasFixedSize(true);
        rvLocations.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not take scroll events from a scrolling parent.
        rvLocations.setNestedScrollingEnabled(false);
        rvLocations.setAdapter(locationAdapter);
    }

    private void setupToolbar() {
        // Returns early when the fragment is not attached to an activity, because every step below
        // needs the activity.
        if (getBaseActivity() == null) {
            return;
        }
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        if (getBaseActivity().getSupportActionBar() != null) {
            // An empty title keeps the activity's default title out of the toolbar.
            getBaseActivity().getSupportActionBar().setTitle("");
        }
    }

    @OnClick(R.id.view_layout)
    public void onViewClicked() {
        // Flipping the switch makes it call its change listener, which runs onCheckedChanged, so
        // tapping the row and tapping the switch behave the same.
        swSevereWeatherWarningEnable.setChecked(!swSevereWeatherWarningEnable.isChecked());
    }

    @OnCheckedChanged(R.id.sw_severe_weather_warning_enable)
    public void onCheckedChanged(boolean checked) {
        // presenter and locationAdapter are null until bindViews runs, hence the guards in this
        // method.
        if (presenter != null) {
            presenter.setLocationEnabled(checked);
        }
        int textColor;
        // When enabled, the label and rows use text_light; when disabled, they use
        // input_text_color.
        if (checked) {
            textColor = ResourceUtils.getColor(getBaseActivity(), R.color.text_light);
        } else {
            textColor = ResourceUtils.getColor(getBaseActivity(), R.color.input_text_color);
        }
        tvLocation.setTextColor(textColor);
        if (locationAdapter != null) {
            locationAdapter.setItemTextColor(textColor);
            locationAdapter.setItemsEnabled(checked);
            // Rebinds every row so the new colour and enabled state reach the rows already on
            // screen.
            locationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged() {
        if (presenter != null && locationAdapter != null) {
            // Saves the adapter's whole current list, not only the row that changed.
            presenter.saveSelectedAddresses(locationAdapter.getItems());
        }
    }

    @Override
    public void setToggleState(boolean isToggled) {
        swSevereWeatherWarningEnable.setChecked(isToggled);
        // The switch only notifies its listener when its state changes, so this direct call makes
        // sure the colour and row state are updated even when the switch already had this value.
        onCheckedChanged(isToggled);
    }
}
