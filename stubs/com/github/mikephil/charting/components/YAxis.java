// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): YAxis, with only the setters the graphs screen calls; LineChart reads them when drawing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {
    boolean enabled = true;
    YAxisValueFormatter formatter;
    float granularity = 1f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setValueFormatter(YAxisValueFormatter f) { formatter = f; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }

    /** The label for a value: through the formatter if one is set. */
    public String getFormattedLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
