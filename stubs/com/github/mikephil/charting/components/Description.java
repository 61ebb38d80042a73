// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (the library
// is not served). The app only ever passes null to LineChart.setDescription, so the stand-in chart
// draws no description and this type holds nothing.
package com.github.mikephil.charting.components;

public class Description {
}
