// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the library is not
// served): a vertical axis (the chart's left or right one), its grid lines horizontal.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    @Override
    protected float getSpaceFraction() {
        return 0.1f;
    }
}
