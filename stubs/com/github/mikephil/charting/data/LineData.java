// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (the library is not
// served): the lines of one chart and the range of their points.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The chart stand-in draws no value labels. */
    public void setDrawValues(boolean enabled) {
    }

    /** The chart stand-in has no touch handling, so nothing is ever highlighted. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all points; only called when there is at least one. */
    public float[] getRange() {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) {
                range[0] = Math.min(range[0], e.getX());
                range[1] = Math.max(range[1], e.getX());
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        return range;
    }
}
