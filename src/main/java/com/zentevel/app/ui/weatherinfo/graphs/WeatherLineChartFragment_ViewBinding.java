/*
 * Binds WeatherLineChartFragment's chart view from the inflated layout and nulls it in unbind. The
 * constructor fails if the id is missing or the view is not a LineChart.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.view.View;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.zentevel.app.R;

import butterknife.internal.Utils;

public class WeatherLineChartFragment_ViewBinding implements Unbinder {
    private WeatherLineChartFragment target;

    public WeatherLineChartFragment_ViewBinding(WeatherLineChartFragment target, View source) {
        this.target = target;

        target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    }

    @Override
    public void unbind() {
        WeatherLineChartFragment target = this.target;
        // target is cleared right after this check, so a second unbind call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineChart = null;
    }
}
