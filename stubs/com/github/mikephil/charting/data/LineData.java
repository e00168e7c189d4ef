// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): LineData, the x labels and the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals = new ArrayList<>();
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet set) { dataSets.add(set); }
    /** The x labels; the list is the chart's own, so callers may change it in place. */
    public List<String> getXVals() { return xVals; }
    public List<LineDataSet> getDataSets() { return dataSets; }

    public int getYValCount() {
        int count = 0;
        for (LineDataSet set : dataSets) count += set.getYVals().size();
        return count;
    }
}
