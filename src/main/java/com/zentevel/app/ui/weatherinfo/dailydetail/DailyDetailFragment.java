/*
 * Shows one day's weather for an address. bindViews builds the presenter from the fragment
 * arguments, and initViews reads that presenter to fill a three-column details grid and an hourly
 * list, so bindViews must run first. The presenter then pushes the location, day label, summaries,
 * images and hourly rows back through the DayDetailView callbacks. The address title starts with
 * an end ellipsis, and a runnable on a shared Handler switches it to a looping marquee 3000 ms
 * after each new name. The details row stays hidden until onRefreshRequested is called; tapping it
 * opens a dialog built from the grid adapter's items.
 */
package com.zentevel.app.ui.weatherinfo.dailydetail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.ui.weatherinfo.homedetail.adapter.WeatherHourInfoAdapter;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataHour;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.DayDetailPresenter;
import unnamed.DayDetailView;
import unnamed.DialogFactory;
import unnamed.TopMarginItemDecoration;
import unnamed.WeatherDetailAdapter;
import unnamed.WeatherDetailListener;
import unnamed.WeatherFormatter;

public class DailyDetailFragment extends BaseFragment implements DayDetailView, WeatherDetailListener {
    @BindView(R.id.ivBackground) ImageView ivBackground;
    @BindView(R.id.ivMoreWeatherInfo) ImageView ivMoreWeatherInfo;
    @BindView(R.id.ivWeatherIcon) ImageView ivWeatherIcon;
    @BindView(R.id.lnlDetails) LinearLayout lnlDetails;
    @BindView(R.id.rllBgTimeline) RelativeLayout rllBgTimeline;
    @BindView(R.id.rllWeatherInfo) RelativeLayout rllWeatherInfo;
    @BindView(R.id.rv24Hours) RecyclerView rv24Hours;
    @BindView(R.id.rvWeatherInfoDetail) RecyclerView rvWeatherInfoDetail;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvAddressTitle) TextView tvAddressTitle;
    @BindView(R.id.tvDay) TextView tvDay;
    @BindView(R.id.tvMore) TextView tvMore;
    @BindView(R.id.tvWeather24HoursSummary) TextView tvWeather24HoursSummary;
    @BindView(R.id.tvWeatherSummary) TextView tvWeatherSummary;

    private WeatherDetailAdapter detailsAdapter;
    private WeatherHourInfoAdapter hourAdapter;
    private DayDetailPresenter presenter;
    private Handler handler;
    /**
     * Posted only by scrollAddressTitle. The null check covers a run that comes after unbind has
     * cleared the view field. A repeat limit of -1 makes the marquee loop without end.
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
     * Puts the day, time zone and address id into the arguments under "DATA_DAY", "TIME_ZONE" and
     * "ADDRESS". bindViews later hands the whole bundle to the presenter through restoreState.
     */
    public static DailyDetailFragment newInstance(long addressId, DataDay dayEntity, String timeZone) {
        Bundle args = new Bundle();
        args.putParcelable("DATA_DAY", dayEntity);
        args.putString("TIME_ZONE", timeZone);
        args.putLong("ADDRESS", addressId);
        DailyDetailFragment fragment = new DailyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_detail;
    }

    @Override
    public void bindViews(View view) {
        presenter = new DayDetailPresenter(getBaseActivity());
        // The presenter receives the arguments before attachView gives it this fragment as its
        // view.
        presenter.restoreState(getArguments());
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // A TextView marquee only scrolls while the view is selected or focused, so selection is
        // set up front.
        tvAddressTitle.setSelected(true);
        ivBackground.setBackgroundResource(WeatherFormatter.getBackgroundResource());

        setupToolbar();

        rvWeatherInfoDetail.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        detailsAdapter = new WeatherDetailAdapter(getBaseActivity(), presenter.getDetailItems());
        detailsAdapter.setListener(this);
        rvWeatherInfoDetail.setAdapter(detailsAdapter);

        // Stays hidden until onRefreshRequested makes it visible.
        lnlDetails.setVisibility(View.GONE);

        setupHourlyList();
    }

    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        // The title is blanked so the toolbar shows no text of its own. getSupportActionBar is
        // non-null here because setSupportActionBar ran just above.
        getBaseActivity().getSupportActionBar().setTitle("");
    }

    private void setupHourlyList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        // Reverse layout places the adapter's first hour at the bottom and fills the list upward.
        layoutManager.setReverseLayout(true);
        rv24Hours.setLayoutManager(layoutManager);
        // With nested scrolling off, the hourly list scrolls along with its parent instead of on
        // its own.
        rv24Hours.setNestedScrollingEnabled(false);
        hourAdapter = new WeatherHourInfoAdapter(getBaseActivity(), presenter.getHourlyData(), presenter.getTimeZone(), presenter.getSunrise(), presenter.getSunset());
        rv24Hours.addItemDecoration(new TopMarginItemDecoration());
        rv24Hours.setAdapter(hourAdapter);

        // The timeline background shows only when the presenter's hourly data is non-empty;
        // showHourlyData can make it visible later.
        if (!WeatherFormatter.isEmpty(presenter.getHourlyData())) {
            rllBgTimeline.setVisibility(View.VISIBLE);
        } else {
            rllBgTimeline.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocationName(String name) {
        tvAddressTitle.setText(name);
        scrollAddressTitle();
    }

    @Override
    public void setDayLabel(String day) {
        tvDay.setText(day);
    }

    @Override
    public void setSummary(String summary) {
        tvWeatherSummary.setText(summary);
    }

    /**
     * The value is used as the weather icon's image.
     */
    @Override
    public void setColorResource(int iconRes) {
        ivWeatherIcon.setImageResource(iconRes);
    }

    @Override
    public void showHourlyData(List<DataHour> hours) {
        // Calls are ignored before setupHourlyList has created the adapter, and also when the list
        // is null. A non-null empty list still turns the timeline on.
        if (hourAdapter != null && hours != null) {
            hourAdapter.replaceItems(hours);
            rllBgTimeline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHourlySummary(String summary) {
        tvWeather24HoursSummary.setText(summary);
    }

    @Override
    public void setIconResource(int imageRes) {
        // The value is set as the background image, on top of the resource that initViews set as
        // the view's background.
        ivBackground.setImageResource(imageRes);
    }

    @OnClick(R.id.rllMoreDetail)
    public void onClickMoreDetail() {
        // The expanded or collapsed state lives only in rllWeatherInfo's visibility. The arrow is
        // rotated 180 degrees while expanded and 0 while collapsed.
        if (rllWeatherInfo.getVisibility() == View.GONE) {
            rllWeatherInfo.setVisibility(View.VISIBLE);
            ivMoreWeatherInfo.setRotation(180);
            tvMore.setText(R.string.less_info);
        } else {
            rllWeatherInfo.setVisibility(View.GONE);
            ivMoreWeatherInfo.setRotation(0);
            tvMore.setText(R.string.more_info);
        }
    }

    @OnClick(R.id.lnlDetails)
    public void onClickDetails() {
        // The dialog gets whatever items the grid adapter holds at the moment of the tap.
        DialogFactory.showDetailsDialog(getBaseActivity(), detailsAdapter.getItems());
    }

    /**
     * Auto-scroll for address title if it's too long
     */
    private void scrollAddressTitle() {
        // Until the delayed runnable fires, a long name is cut off with an ellipsis instead of
        // scrolling.
        tvAddressTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvAddressTitle.setSingleLine(true);
        tvAddressTitle.setFocusable(true);
        if (handler == null) {
            handler = new Handler();
        }
        // Removing the pending runnable first means rapid name changes restart the 3000 ms wait
        // instead of stacking several switches.
        handler.removeCallbacks(marqueeRunnable);
        handler.postDelayed(marqueeRunnable, 3000);
    }

    public void refresh() {
        // Does nothing before bindViews has created the presenter.
        if (presenter != null) {
            presenter.loadWeather();
        }
    }

    @Override
    public void onRefreshRequested() {
        lnlDetails.setVisibility(View.VISIBLE);
    }
}
