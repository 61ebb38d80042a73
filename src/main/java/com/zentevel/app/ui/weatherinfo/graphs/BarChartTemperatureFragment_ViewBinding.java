/*
 * Binds the three views of BarChartTemperatureFragment from the inflated layout and clears them in
 * unbind. A missing id or wrong view type fails in the constructor.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class BarChartTemperatureFragment_ViewBinding implements Unbinder {
    private BarChartTemperatureFragment target;

    public BarChartTemperatureFragment_ViewBinding(BarChartTemperatureFragment target, View source) {
        this.target = target;

        target.lnlBarChart = Utils.findRequiredViewAsType(source, R.id.lnlBarChart, "field 'lnlBarChart'", LinearLayout.class);
        target.rvDay = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDay'", RecyclerView.class);
        target.rvGraphTemperature = Utils.findRequiredViewAsType(source, R.id.rvGraphTemperature, "field 'rvGraphTemperature'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BarChartTemperatureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind call trips the check above.
        this.target = null;

        target.lnlBarChart = null;
        target.rvDay = null;
        target.rvGraphTemperature = null;
    }
}
