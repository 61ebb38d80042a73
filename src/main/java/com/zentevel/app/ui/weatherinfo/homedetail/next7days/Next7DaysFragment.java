/*
 * Shows the daily forecast screen for one saved address and opens a detail screen for a tapped
 * day. As on the hourly screen, newInstance puts the address id in the arguments, bindViews gives
 * them to a DailyForecastPresenter and attaches this fragment, and initViews refreshes the
 * presenter. initViews then builds a day list from the presenter's daily data and timezone. The
 * fragment is also the list's click listener: onItemClick takes the tapped DataDay from the
 * adapter and shows a DailyDetailFragment with the presenter's address id and timezone.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.next7days;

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

import com.zentevel.app.R;
import com.zentevel.app.ui.weatherinfo.dailydetail.DailyDetailFragment;
import com.zentevel.app.ui.weatherinfo.homedetail.adapter.WeatherDayInfoAdapter;
import com.zentevel.weathersdk.models.weather.DataDay;

import unnamed.BaseFragment;
import unnamed.DailyForecastPresenter;
import unnamed.DailyForecastView;
import unnamed.FragmentUtils;
import unnamed.ItemAdapter;
import unnamed.WeatherFormatter;

public class Next7DaysFragment extends BaseFragment implements ItemAdapter.OnItemClickListener,
        DailyForecastView {
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rv_next_7_days)
    RecyclerView rvNext7Days;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    /**
     * Created lazily in startMarquee on the calling thread's looper and then reused, so a pending
     * marquee post can be cancelled.
     */
    private Handler handler;
    @BindView(R.id.tv_next_7d_summary)
    TextView tvSummary;
    private DailyForecastPresenter presenter;
    /**
     * Kept as a field, unlike the adapter on the hourly screen, because onItemClick reads its
     * items.
     */
    private WeatherDayInfoAdapter dayAdapter;

    public static Next7DaysFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        Next7DaysFragment fragment = new Next7DaysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_next_7_days;
    }

    @Override
    public void bindViews(View view) {
        presenter = new DailyForecastPresenter(getBaseActivity());
        presenter.restoreState(getArguments());
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // Selecting the title lets its marquee run without focus once marqueeRunnable enables it.
        tvAddressTitle.setSelected(true);
        ivBackground.setBackgroundResource(WeatherFormatter.getBackgroundResource());
        setupToolbar();
        // Relies on bindViews having created the presenter. refresh runs before the adapter is
        // built from getDailyData.
        presenter.refresh();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());

        rvNext7Days.setLayoutManager(layoutManager);
        rvNext7Days.setNestedScrollingEnabled(false);
        dayAdapter = new WeatherDayInfoAdapter(getBaseActivity(), presenter.getDailyData(),
                presenter.getTimezone(), false);
        // Taps on rows reach onItemClick below.
        dayAdapter.setOnItemClickListener(this);
        rvNext7Days.setAdapter(dayAdapter);
    }

    private void setupToolbar() {
        // Without an attached activity there is no action bar to set, so the whole toolbar setup
        // is skipped.
        if (getBaseActivity() == null) return;
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        // The empty title keeps the action bar's own label blank, and the address shows in
        // tvAddressTitle instead.
        getBaseActivity().getSupportActionBar().setTitle("");
    }

    @Override
    public void showAddressName(String addressName) {
        tvAddressTitle.setText(addressName);
        startMarquee();
    }

    @Override
    public void showSummary(String summary) {
        tvSummary.setText(summary);
    }

    /**
     * Posted by startMarquee to run 3000 ms later, and switches the title to a marquee that
     * repeats without limit (-1). If unbind has nulled tvAddressTitle by then, it does nothing.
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

    /**
     * Resets the title to end-ellipsized single-line text and restarts the 3000 ms delay. Clearing
     * the earlier post means only the latest address name schedules the switch.
     */
    private void startMarquee() {
        tvAddressTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvAddressTitle.setSingleLine(true);
        tvAddressTitle.setFocusable(true);
        if (handler == null) handler = new Handler();
        handler.removeCallbacks(marqueeRunnable);
        handler.postDelayed(marqueeRunnable, 3000);
    }

    /**
     * Opens DailyDetailFragment for the tapped day inside fl_base_content. It does nothing until
     * the presenter and adapter exist and the adapter holds items. The item at position is cast to
     * DataDay, so the adapter's items must be DataDay.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (presenter != null && dayAdapter != null && !WeatherFormatter.isEmpty(dayAdapter.getItems())) {
            // The detail screen receives the address id, the tapped day and the timezone, and it
            // is shown in the fl_base_content container of the hosting activity.
            FragmentUtils.showFragment(DailyDetailFragment.newInstance(presenter.getAddressId(), (DataDay) dayAdapter.getItems().get(position), presenter.getTimezone()), true, getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
        }
    }
}
