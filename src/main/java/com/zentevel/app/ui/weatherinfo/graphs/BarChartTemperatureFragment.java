/*
 * Shows a horizontal row of days above a horizontal temperature bar chart for one address.
 * bindViews builds the presenter from the arguments. The presenter supplies the weather through
 * showWeather and the bar items through showBarChart. initViews builds both lists only if weather
 * with daily data was stored before it ran. After the chart container's first layout pass, its
 * width is handed to both adapters.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.app.models.BarChartItem;
import com.zentevel.app.ui.weatherinfo.graphs.adapter.BarChartTemperatureAdapter;
import com.zentevel.app.ui.weatherinfo.graphs.adapter.WeatherDailyAdapter;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarChartPresenter;
import unnamed.BaseFragment;
import unnamed.WeatherOverviewView;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class BarChartTemperatureFragment extends BaseFragment implements WeatherOverviewView {

    @BindView(R.id.lnlBarChart) LinearLayout lnlBarChart;
    @BindView(R.id.rvDay) RecyclerView rvDay;
    @BindView(R.id.rvGraphTemperature) RecyclerView rvGraphTemperature;

    private BarChartPresenter presenter;
    private BarChartTemperatureAdapter temperatureAdapter;
    private WeatherDailyAdapter dailyAdapter;
    /**
     * Set to an empty list in bindViews and replaced by the weather's daily list in initViews.
     */
    private List<DataDay> days;
    private WeatherEntity weather;

    /**
     * Stores the address id and the graphs-screen flag under "ADDRESS_ID" and
     * "IS_FROM_GRAPHS_SCREEN" for the presenter to read.
     */
    public static BarChartTemperatureFragment newInstance(long addressId, boolean isFromGraphsScreen) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
        BarChartTemperatureFragment fragment = new BarChartTemperatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_overview_bar_chart;
    }

    @Override
    public void bindViews(View view) {
        days = new ArrayList<>();
        presenter = new BarChartPresenter(getContext(), getArguments());
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // If showWeather has not stored weather with daily data by this point, neither list gets
        // an adapter here.
        if (weather != null && weather.getDaily() != null) {
            days = weather.getDaily().getData();
            dailyAdapter = new WeatherDailyAdapter(getBaseActivity(), days, weather.getTimezone(), presenter.isFromGraphsScreen());

            rvDay.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvDay.setItemAnimator(new DefaultItemAnimator());
            rvDay.setAdapter(dailyAdapter);

            // showBarChart may already have created the adapter and filled it, so the existing one
            // is reused to keep those items.
            if (temperatureAdapter == null) {
                temperatureAdapter = new BarChartTemperatureAdapter(getBaseActivity(), presenter.isFromGraphsScreen());
            }

            rvGraphTemperature.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvGraphTemperature.setItemAnimator(new DefaultItemAnimator());
            rvGraphTemperature.setAdapter(temperatureAdapter);

            // The container's width is only known after layout. The listener removes itself after
            // the first pass in which lnlBarChart is non-null, so each adapter gets the width
            // once.
            lnlBarChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (lnlBarChart != null) {
                        int width = lnlBarChart.getWidth();
                        dailyAdapter.setItemWidth(width);
                        temperatureAdapter.setItemWidth(width);
                        lnlBarChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showBarChart(List<BarChartItem> barChartData) {
        if (barChartData != null) {
            // This can run before initViews. The adapter is created here and kept until initViews
            // attaches it to the list.
            if (temperatureAdapter == null) {
                temperatureAdapter = new BarChartTemperatureAdapter(getBaseActivity(), presenter.isFromGraphsScreen());
            }
            temperatureAdapter.replaceItems(barChartData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is detached together with the view, not in onDestroy.
            presenter.detachView();
        }
    }

    @Override
    public void showWeather(WeatherEntity weather) {
        this.weather = weather;
    }

    public void setAddressId(long addressId) {
        // No null check here, so this may only be called after bindViews has created the
        // presenter.
        presenter.loadAddress(addressId);
    }
}
