// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the library is
// not served): what an axis of the stand-in LineChart draws (labels, grid lines, axis line), its
// range and where its labels go.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int labelCount = 6;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private int gridColor = Color.GRAY;
    private DashPathEffect gridDashPathEffect;
    private IAxisValueFormatter valueFormatter;
    private boolean customAxisMinimum;
    private float axisMinimum;
    private float axisMaximum;

    /** Part of the data's range added below and above it, so that the line keeps clear of the edges. */
    protected abstract float getSpaceFraction();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    /** Count labels spread evenly from the axis minimum to its maximum (the app always forces). */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public void setGranularity(float granularity) {
    }

    /** Text size in dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        this.gridDashPathEffect = effect;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : DEFAULT_FORMATTER;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Fixes the minimum; otherwise it follows the data. */
    public void setAxisMinimum(float min) {
        this.customAxisMinimum = true;
        this.axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Sets the range from the data's minimum and maximum (the chart calls it on new data). */
    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * getSpaceFraction();
        float min = customAxisMinimum ? axisMinimum : dataMin - space;
        float max = dataMax + space;
        if (max <= min) {
            max = min + 1f;
            if (!customAxisMinimum) {
                min -= 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    /** The values that get a label and a grid line. */
    public float[] getLabelValues() {
        if (labelCount < 1) {
            return new float[0];
        }
        if (labelCount == 1) {
            return new float[] {axisMinimum};
        }
        float step = (axisMaximum - axisMinimum) / (labelCount - 1);
        float[] values = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            values[i] = axisMinimum + i * step;
        }
        return values;
    }
}
