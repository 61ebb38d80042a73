/*
 * Shows an hourly forecast screen for one saved address: a background image, a toolbar with a back
 * arrow, a scrolling address title, a summary line and a vertical list of hourly rows. newInstance
 * stores the address id in the arguments. bindViews hands those arguments to an
 * HourlyForecastPresenter and attaches this fragment as its view. initViews then refreshes the
 * presenter and builds the list adapter from its hourly data, timezone and daily data. showSummary
 * and showAddressName are the HourlyForecastView callbacks that fill the two text views.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.next24hours;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zentevel.app.ui.weatherinfo.homedetail.adapter.WeatherHourInfoAdapter;

import unnamed.BaseFragment;
import unnamed.HourlyForecastPresenter;
import unnamed.HourlyForecastView;
import unnamed.TopMarginItemDecoration;
import unnamed.WeatherFormatter;
import com.zentevel.app.R;

public class Next24HoursFragment extends BaseFragment implements HourlyForecastView {
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rv_next_24_hours)
    RecyclerView rvNext24Hours;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.tv_next_24h_summary)
    TextView tvNext24hSummary;
    /**
     * Created on first use in startMarquee and then reused, so every delayed marquee post goes
     * through one handler that removeCallbacks can clear.
     */
    private Handler handler;

    private HourlyForecastPresenter presenter;

    /**
     * The id travels under the key ADDRESS_ID, the same key the 7-day and moon screens use, and
     * bindViews passes the whole bundle to restoreState.
     */
    public static Next24HoursFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        Next24HoursFragment fragment = new Next24HoursFragment();
        args.putLong("ADDRESS_ID", addressId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_next_24_hours;
    }

    @Override
    public void bindViews(View view) {
        // bindViews must run before initViews, because initViews reads the presenter created here.
        presenter = new HourlyForecastPresenter(getBaseActivity());
        presenter.restoreState(getArguments());
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // Selecting the title lets a TextView marquee run without holding focus, once
        // marqueeRunnable switches it to MARQUEE.
        tvAddressTitle.setSelected(true);
        ivBackground.setBackgroundResource(WeatherFormatter.getBackgroundResource());
        setupToolbar();
        presenter.refresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        rvNext24Hours.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not join nested scrolling with an enclosing
        // scrolling parent.
        rvNext24Hours.setNestedScrollingEnabled(false);

        // The adapter is built right after refresh from what the presenter returns at that moment,
        // and it is kept only as a local because nothing else here reads it.
        WeatherHourInfoAdapter dailyInfoAdapter = new WeatherHourInfoAdapter(getContext(), presenter.getHourlyData(), presenter.getTimezone(), presenter.getDailyData());
        rvNext24Hours.addItemDecoration(new TopMarginItemDecoration());
        rvNext24Hours.setAdapter(dailyInfoAdapter);
    }

    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        // An empty title hides the action bar's default label, and the address appears in
        // tvAddressTitle instead.
        getBaseActivity().getSupportActionBar().setTitle("");
    }

    @Override
    public void showSummary(String summary) {
        tvNext24hSummary.setText(summary);
    }

    /**
     * Runs 3000 ms after startMarquee and turns the title into a marquee that repeats without
     * limit (a repeat limit of -1). The null check skips the work if unbind has already cleared
     * the view.
     */
    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvAddressTitle != null) {
                tvAddressTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvAddressTitle.setMarqueeRepeatLimit(-1);
                tvAddressTitle.setSingleLine(true);
                tvAddressTitle.setFocusable(true);
            }
        }
    };

    @Override
    public void showAddressName(String addressName) {
        tvAddressTitle.setText(addressName);
        startMarquee();
    }

    /**
     * Shows the title ellipsized at the end first, then schedules marqueeRunnable. Removing any
     * pending post first leaves exactly one run, 3000 ms after the latest call. For example, names
     * set at 0 ms and 1000 ms start scrolling at 4000 ms.
     */
    private void startMarquee() {
        tvAddressTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvAddressTitle.setSingleLine(true);
        tvAddressTitle.setFocusable(true);
        if (handler == null) handler = new Handler();
        handler.removeCallbacks(marqueeRunnable);
        handler.postDelayed(marqueeRunnable, 3000);
    }
}
