/*
 * Shows the moon screen for one saved address: a square moon image, a grid built from the
 * presenter's daily data, a calendar grid, a date label and a summary. newInstance stores the
 * address id, and bindViews passes the arguments to a MoonViewerPresenter and attaches this
 * fragment as its WeatherDetailLoadingView. initViews builds both grids from presenter data. Taps
 * on the calendar go to presenter.onDaySelected, and the view callbacks set the moon image, the
 * labels and the selected calendar cell.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zentevel.app.ui.weatherinfo.moonviewer.adapter.DailyAdapter;
import com.zentevel.app.ui.weatherinfo.moonviewer.adapter.MoonCalendarAdapter;

import unnamed.BaseFragment;
import unnamed.ItemAdapter;
import unnamed.MoonViewerPresenter;
import unnamed.WeatherDetailLoadingView;
import com.zentevel.app.R;

public class MoonViewerFragment extends BaseFragment implements ItemAdapter.OnItemClickListener,
        WeatherDetailLoadingView {
    @BindView(R.id.iv_moon)
    ImageView ivMoon;
    @BindView(R.id.rv_daily)
    RecyclerView rvDaily;
    @BindView(R.id.rv_moon_calendar)
    RecyclerView rvMoonCalendar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_moon_summary)
    TextView tvMoonSummary;
    private MoonViewerPresenter presenter;
    /**
     * Kept as a field so setContentVisibility can move the selection. That callback must not
     * arrive before initViews has assigned it.
     */
    private MoonCalendarAdapter calendarAdapter;

    public static MoonViewerFragment newInstance(long addressId) {
        MoonViewerFragment fragment = new MoonViewerFragment();
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moon_viewer;
    }

    @Override
    public void bindViews(View view) {
        presenter = new MoonViewerPresenter(getBaseActivity());
        presenter.restoreState(getArguments());
        presenter.attachView(this);

    }

    @Override
    public void initViews() {
        setupToolbar();
        // Seven columns per row, so item n lands in row n / 7, column n % 7. For example, item 9
        // sits in row 1, column 2, counting from 0.
        rvDaily.setLayoutManager(new GridLayoutManager(getBaseActivity(), 7));
        DailyAdapter dailyAdapter = new DailyAdapter(getBaseActivity(), presenter.getDailyData());
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own
        // dimensions, so it can skip re-measuring it.
        rvDaily.setHasFixedSize(true);
        rvDaily.setAdapter(dailyAdapter);

        rvMoonCalendar.setLayoutManager(new GridLayoutManager(getBaseActivity(), 7));
        calendarAdapter = new MoonCalendarAdapter(getBaseActivity(), presenter.getCalendar(),
                presenter.getTimeZoneId(), presenter.getMoonDays(),
                presenter.getMoonPhases());
        // Only the calendar grid reports clicks here, so positions in onItemClick are calendar
        // positions. The daily grid has no listener.
        calendarAdapter.setOnItemClickListener(this);
        rvMoonCalendar.setAdapter(calendarAdapter);

        //make image view square
        ivMoon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = ivMoon.getLayoutParams();
                // Copies the height from the layout params, not the measured height, so the image
                // comes out square only when the layout gives it a fixed height.
                params.width = params.height;
                ivMoon.setLayoutParams(params);
                // Removing the listener after the first pass stops this from running on every
                // later layout, including the one setLayoutParams requests.
                ivMoon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        presenter.onDaySelected(position);
    }

    @Override
    public void setLoadingVisibility(int resId) {
        // The int is used as a drawable resource id for the moon image.
        ivMoon.setImageResource(resId);
    }

    @Override
    public void showAddressName(String addressName) {
        tvDate.setText(addressName);
    }

    @Override
    public void showSummary(String summary) {
        tvMoonSummary.setText(summary);
    }

    @Override
    public void setContentVisibility(int dayPosition) {
        // dayPosition is a position in the calendar adapter, the same kind of position onItemClick
        // passes to the presenter.
        calendarAdapter.setSelectedPosition(dayPosition);
    }

    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        getBaseActivity().getSupportActionBar().setTitle("");
    }
}
