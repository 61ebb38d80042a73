package com.zentevel.app.models;

/**
 * One day's bar: its low and high, and the scale all bars share (lowest low, highest high, and
 * the range in degrees the bar height is measured against).
 */
public class BarChartItem {
    private final int tempMin;
    private final int tempMax;
    private int min;
    private int max;
    private int progressMax;

    public BarChartItem(int tempMin, int tempMax) {
        this.tempMin = tempMin;
        this.tempMax = tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }
}
