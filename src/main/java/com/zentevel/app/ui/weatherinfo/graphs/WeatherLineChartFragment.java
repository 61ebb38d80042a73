/*
 * Draws one display-only line chart of daily weather for an address, with the chart kind taken
 * from the "LINE_CHART_TYPE" argument. bindViews builds the presenter from the arguments, and
 * initViews styles the chart and its axes using the presenter's data count, time zone and daily
 * data. The presenter then calls showChartType and showChart to supply the kind and the points.
 * showChartType has to come first, because updateChart reads chartType when it builds the
 * left-axis formatter. Touch, drag, zoom, legend and highlighting are all turned off.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.zentevel.app.R;

import java.util.List;

import com.github.mikephil.charting.data.Entry;
import unnamed.ChartValueFormatter;
import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.DateAxisFormatter;
import unnamed.LineChartPresenter;
import unnamed.LineChartView;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import unnamed.ResourceUtils;
import unnamed.WeatherFormatter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

    @BindView(R.id.lineChart) LineChart lineChart;

    private LineChartPresenter presenter;
    /**
     * Stays 0 until showChartType sets it. It is read only when updateChart builds the left-axis
     * value formatter.
     */
    private int chartType;

    public static WeatherLineChartFragment newInstance(long addressId, int itemType, boolean isFromGraphsScreen) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putInt("LINE_CHART_TYPE", itemType);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
        WeatherLineChartFragment fragment = new WeatherLineChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_line_chart;
    }

    @Override
    public void bindViews(View view) {
        presenter = new LineChartPresenter(getContext(), getArguments());
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setupChart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void setupChart() {
        lineChart.setDescription(null);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragDecelerationEnabled(false);

        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // Fixed offsets (left 72dp, top 6dp, right 0, bottom 20dp) replace the chart's automatic
        // offsets, so the plot area does not shift with label sizes.
        lineChart.setViewPortOffsets(
                ResourceUtils.dpToPx(72),
                ResourceUtils.dpToPx(6),
                0,
                ResourceUtils.dpToPx(20)
        );
        // An empty no-data text leaves a chart without data blank.
        lineChart.setNoDataText("");

        setupAxes();
    }

    private void setupAxes() {
        // Without a presenter the axes keep the chart's defaults.
        if (this.presenter != null) {
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(false);
            // Forcing the label count to the presenter's data count gives one x label per point,
            // for example 7 labels for 7 days. Granularity 1 keeps the labels on whole x values.
            xAxis.setLabelCount(presenter.getDataCount(), true);
            xAxis.setTextSize(11.0F);
            xAxis.setGranularity(1f);
            xAxis.setDrawLabels(true);
            xAxis.setValueFormatter(new DateAxisFormatter(presenter.getTimezone(), presenter.getDailyData()));

            YAxis yAxisRight = lineChart.getAxisRight();
            yAxisRight.setDrawLabels(false);
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setEnabled(false);

            YAxis yAxisLeft = lineChart.getAxisLeft();
            yAxisLeft.setEnabled(true);
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setDrawLabels(false);
            // Left grid lines are dashed with 8dp on, 3dp off and a 3dp phase.
            yAxisLeft.setGridDashedLine(new DashPathEffect(new float[] {
                    ResourceUtils.dpToPx(8),
                    ResourceUtils.dpToPx(3)
            }, ResourceUtils.dpToPx(3)));
            yAxisLeft.setGridColor(ContextCompat.getColor(getBaseActivity(), R.color.chart_line_color_light));
            // Five evenly spaced grid lines are forced; their labels are hidden by
            // setDrawLabels(false).
            yAxisLeft.setLabelCount(5, true);
            yAxisLeft.setTextSize(11.0F);

            if (presenter.isFromGraphsScreen()) {
                yAxisLeft.setTextColor(Color.WHITE);
                xAxis.setTextColor(Color.WHITE);
            } else {
                int normalColor = ContextCompat.getColor(getBaseActivity(), R.color.colorTextNormal);
                yAxisLeft.setTextColor(normalColor);
                xAxis.setTextColor(normalColor);
            }

            // Raises the left-axis minimum to 0 only if it reads negative at setup time.
            if (Float.compare(yAxisLeft.getAxisMinimum(), 0) < 0) {
                yAxisLeft.setAxisMinimum(0);
            }
        }
    }

    /**
     * With non-empty entries, sets the left-axis formatter for the current chartType and replaces
     * the chart data. With empty or null entries, keeps the existing data and only redraws and
     * notifies. Either way, one more redraw is posted for later.
     */
    private void updateChart(List<Entry> entries, int drawableColor, int textColor, boolean isSmallFontSize) {
        YAxis yAxisLeft;
        if (!WeatherFormatter.isEmpty(entries)) {
            yAxisLeft = lineChart.getAxisLeft();
            if (yAxisLeft != null) {
                yAxisLeft.setValueFormatter(new ChartValueFormatter(chartType, getBaseActivity(), isSmallFontSize));
            }
            LineData data = buildChartData(entries, drawableColor, textColor);
            lineChart.setData(data);
            lineChart.invalidate();
        } else {
            lineChart.invalidate();
            lineChart.notifyDataSetChanged();
        }
        // This Handler uses the calling thread's looper. The posted runnable rechecks lineChart
        // because onDestroyView may have nulled it before the runnable runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (lineChart != null) {
                    lineChart.invalidate();
                }
            }
        });
    }

    private LineData buildChartData(List<Entry> entries, int drawableColor, int textColor) {
        // No label is set on the data set, and the legend is disabled anyway.
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setColor(drawableColor);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircles(true);

        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        data.setHighlightEnabled(false);
        return data;
    }

    @Override
    public void showChart(List<Entry> data, int drawableColor, int textColor, boolean isSmallFontSize) {
        // Calls that arrive after onDestroyView has nulled the chart are dropped.
        if (lineChart == null) {
            return;
        }
        updateChart(data, drawableColor, textColor, isSmallFontSize);
    }

    @Override
    public void showChartType(int chartType) {
        this.chartType = chartType;
    }

    @Override
    public void hideLoading() {
        if (lineChart != null) {
            // Removes the chart's data, leaving the empty no-data text.
            lineChart.clear();
        }
    }

    public void setAddressId(long addressId) {
        // Does nothing before bindViews has created the presenter.
        if (presenter != null) {
            presenter.loadAddress(addressId);
        }
    }

    @Override
    public void onDestroyView() {
        // The chart field is nulled before the parent teardown, so later presenter callbacks hit
        // the null checks. The presenter itself is detached only in onDestroy.
        if (lineChart != null) {
            lineChart = null;
        }
        super.onDestroyView();
    }
}
