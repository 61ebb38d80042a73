// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the library is not
// served). The app switches the legend off, and the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
