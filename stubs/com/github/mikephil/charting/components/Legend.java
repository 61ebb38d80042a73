// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the library is not
// served): whether the chart draws the labels of its lines with their colours.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
