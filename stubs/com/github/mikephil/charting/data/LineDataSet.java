// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): LineDataSet, one labelled line of entries in one colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public List<Entry> getYVals() { return yVals; }
    public String getLabel() { return label; }
}
