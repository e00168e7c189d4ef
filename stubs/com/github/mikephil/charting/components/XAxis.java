// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): XAxis, with only the setters the graphs screen calls; LineChart reads them when drawing.
package com.github.mikephil.charting.components;

public class XAxis {
    boolean drawGridLines = true;
    int spaceBetweenLabels = 4;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    /** Space between two x labels, in characters. */
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    public int getSpaceBetweenLabels() { return spaceBetweenLabels; }
}
