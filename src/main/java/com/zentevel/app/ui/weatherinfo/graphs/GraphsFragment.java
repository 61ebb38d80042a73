/*
 * Full-screen graphs page for one address. bindViews reads the address id from the arguments.
 * initViews sets up a toolbar whose back arrow calls the activity's onBackPressed, then attaches
 * six child fragments into fixed containers: one bar chart and five line charts. Every child gets
 * the same address id with the graphs-screen flag set to true, which makes the line charts draw
 * their axis text in white.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zentevel.app.R;

import unnamed.BaseFragment;
import unnamed.FragmentUtils;

public class GraphsFragment extends BaseFragment {
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Stays 0 if the arguments are null or lack "ADDRESS_ID".
     */
    private long addressId;

    public static GraphsFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        GraphsFragment fragment = new GraphsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_graph_overview;
    }

    @Override
    public void bindViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("ADDRESS_ID")) {
            addressId = arguments.getLong("ADDRESS_ID");
        }
    }

    @Override
    public void initViews() {
        setupToolbar();
        // The children go into this fragment's child fragment manager.
        FragmentUtils.attachFragment(BarChartTemperatureFragment.newInstance(addressId, true), true, getChildFragmentManager(), R.id.lnlBarChartTemperature);
        // Line chart types 1 through 5 each fill their own container. Each type reaches that
        // chart's presenter as the "LINE_CHART_TYPE" argument.
        FragmentUtils.attachFragment(
                WeatherLineChartFragment.newInstance(addressId, 1, true),
                true,
                getChildFragmentManager(),
                R.id.lnlLineChart
        );
        FragmentUtils.attachFragment(
                WeatherLineChartFragment.newInstance(addressId, 2, true),
                true,
                getChildFragmentManager(),
                R.id.lnlLineChart2
        );
        FragmentUtils.attachFragment(
                WeatherLineChartFragment.newInstance(addressId, 3, true),
                true,
                getChildFragmentManager(),
                R.id.lnlLineChart3
        );
        FragmentUtils.attachFragment(
                WeatherLineChartFragment.newInstance(addressId, 4, true),
                true,
                getChildFragmentManager(),
                R.id.lnlLineChart4
        );
        FragmentUtils.attachFragment(
                WeatherLineChartFragment.newInstance(addressId, 5, true),
                true,
                getChildFragmentManager(),
                R.id.lnlLineChart5
        );
    }

    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        // The title is blanked so the toolbar shows no text; the action bar is non-null because it
        // was set just above.
        getBaseActivity().getSupportActionBar().setTitle("");
    }
}
