/*
 * Declares the chart callbacks that GraphsActivity implements: adding weight and height lines,
 * showing a child picker, setting shared x labels, and clearing and animating the charts.
 */
package cz.gartelix.babyjournal.ui.graphs;

import com.github.mikephil.charting.data.Entry;

import cz.gartelix.babyjournal.models.Child;

import java.util.List;

public interface GraphsView {
    void addWeightEntries(String label, List<Entry> entries);
    void addHeightEntries(String label, List<Entry> entries);
    void showChildPicker(List<Child> children);
    void animateCharts();
    void setXLabels(List<String> labels);
    void clearCharts();
}
