/*
 * Wires DailyDetailFragment's fields and clicks to an inflated layout, then undoes all of it in
 * unbind. The constructor fills each field through Utils lookups, which fail if an id is missing
 * or has the wrong view type. It also routes two click targets to the fragment's handlers. unbind
 * nulls the fields and removes both click listeners.
 */
package com.zentevel.app.ui.weatherinfo.dailydetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DailyDetailFragment_ViewBinding implements Unbinder {
    private DailyDetailFragment target;

    /**
     * These fields hold the clicked views, not the listeners, so that unbind can clear their
     * listeners later.
     */
    private View lnlDetailsClickListener;
    private View moreDetailClickListener;

    public DailyDetailFragment_ViewBinding(final DailyDetailFragment target, View source) {
        this.target = target;

        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        target.ivMoreWeatherInfo = Utils.findRequiredViewAsType(source, R.id.ivMoreWeatherInfo, "field 'ivMoreWeatherInfo'", ImageView.class);
        target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivWeatherIcon, "field 'ivWeatherIcon'", ImageView.class);
        // lnlDetails is both a bound field and a click target, so it is looked up once, cast for
        // the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.lnlDetails, "field 'lnlDetails' and method 'onClickDetails'");
        target.lnlDetails = Utils.castView(view, R.id.lnlDetails, "field 'lnlDetails'", LinearLayout.class);
        lnlDetailsClickListener = view;
        // Clicks go through DebouncingOnClickListener, so doClick, not onClick, calls into the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDetails();
            }
        });
        target.rllBgTimeline = Utils.findRequiredViewAsType(source, R.id.rllBgTimeline, "field 'rllBgTimeline'", RelativeLayout.class);
        target.rllWeatherInfo = Utils.findRequiredViewAsType(source, R.id.rllWeatherInfo, "field 'rllWeatherInfo'", RelativeLayout.class);
        target.rv24Hours = Utils.findRequiredViewAsType(source, R.id.rv24Hours, "field 'rv24Hours'", RecyclerView.class);
        target.rvWeatherInfoDetail = Utils.findRequiredViewAsType(source, R.id.rvWeatherInfoDetail, "field 'rvWeatherInfoDetail'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tvAddressTitle, "field 'tvAddressTitle'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
        target.tvWeather24HoursSummary = Utils.findRequiredViewAsType(source, R.id.tvWeather24HoursSummary, "field 'tvWeather24HoursSummary'", TextView.class);
        target.tvWeatherSummary = Utils.findRequiredViewAsType(source, R.id.tvWeatherSummary, "field 'tvWeatherSummary'", TextView.class);
        // rllMoreDetail is only a click target and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.rllMoreDetail, "method 'onClickMoreDetail'");
        moreDetailClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreDetail();
            }
        });
    }

    @Override
    public void unbind() {
        DailyDetailFragment target = this.target;
        // target is cleared right after this check, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackground = null;
        target.ivMoreWeatherInfo = null;
        target.ivWeatherIcon = null;
        target.lnlDetails = null;
        target.rllBgTimeline = null;
        target.rllWeatherInfo = null;
        target.rv24Hours = null;
        target.rvWeatherInfoDetail = null;
        target.toolbar = null;
        target.tvAddressTitle = null;
        target.tvDay = null;
        target.tvMore = null;
        target.tvWeather24HoursSummary = null;
        target.tvWeatherSummary = null;

        // The listeners are cleared through the saved view references, because the fragment's
        // fields are already null at this point and rllMoreDetail never had a field.
        lnlDetailsClickListener.setOnClickListener(null);
        lnlDetailsClickListener = null;
        moreDetailClickListener.setOnClickListener(null);
        moreDetailClickListener = null;
    }
}
