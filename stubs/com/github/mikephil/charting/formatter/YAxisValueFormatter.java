// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): the y-axis label formatter the graphs screen implements.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
