/*
 * Plots the weight and height of one or more children on two line charts and can share the charts
 * as JPEG images. onCreate reads the child id, injects the presenter, styles both charts and then
 * asks the presenter to add that child. Drawing goes through the GraphsView methods: clearCharts
 * resets both charts and the colour index, addWeightEntries and addHeightEntries each add one
 * labelled line, setXLabels replaces the x labels on both charts, and animateCharts animates them.
 * Each child takes one colour from a five-entry palette, and the colour advances after the height
 * lines.
 */
package cz.gartelix.babyjournal.ui.graphs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.util.CircleTransform;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.models.Child;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphsActivity extends BaseActivity implements GraphsView {
    @Bind(R.id.lcWeight) LineChart lcWeight;
    @Bind(R.id.lcHeight) LineChart lcHeight;

    /**
     * This field is package-visible so that the members injector can assign it; it is null until
     * getAppComponent().inject(this) runs in onCreate.
     */
    ChildChartPresenter presenter;

    /**
     * These are colour resource ids, not colour values; addDataSet resolves them through
     * ContextCompat.getColor.
     */
    static final int[] chartColors = new int[] {
            R.color.record_photo_attachment,
            R.color.record_document_attachment,
            R.color.record_measurements_attachment,
            R.color.colorPrimaryDark,
            R.color.record_sound_attachment_dark,
    };

    /**
     * Counts the children drawn since the last clearCharts; only addHeightEntries advances it.
     */
    int colorIndex = 0;

    /**
     * colorIndex restarts with each redraw, and the modulo keeps any count of children inside the array.
     */
    private int currentColor() {
        // For example, the sixth child has colorIndex 5, and 5 % 5 = 0 gives it the first colour
        // again.
        return chartColors[colorIndex % chartColors.length];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphs);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // -1 is the default when the extra is missing, and the check below rejects it, so callers
        // must put a real id under this key.
        long childId = getIntent().getLongExtra("cz.gartelix.babyjournal.ui.graphs.GraphsActivity.EXTRA_CHILD_ID", -1);

        if (childId == -1) {
            throw new IllegalArgumentException("Child id has to be set");
        }

        // Injection must come before presenter.setView, since presenter is null until this call
        // assigns it.
        getAppComponent().inject(this);

        // Styling comes before setView and addChild so that the charts are configured before any
        // data can reach them.
        setupCharts();

        presenter.setView(this);
        presenter.addChild(childId);
    }

    @Override
    public void clearCharts() {
        lcWeight.clear();
        lcHeight.clear();
        // Resetting the index here gives the first child drawn after a clear the first colour
        // again.
        colorIndex = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_graphs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the presenter's reference to this activity once the activity is destroyed.
        presenter.setView(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item counts as handled unless it falls to the default branch, which leaves the answer
        // to the superclass.
        boolean consumed = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                shareGraphs();
                break;
            case R.id.action_add_child:
                presenter.subscribe();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void addWeightEntries(String label, List<Entry> entries) {
        addDataSet(label, entries, lcWeight);
    }

    @Override
    public void addHeightEntries(String label, List<Entry> entries) {
        addDataSet(label, entries, lcHeight);
        // Advancing here, and not in addWeightEntries, gives one colour per child. Child 0's
        // weight and height lines both use index 0, and the next child starts at 1. Adding height
        // before weight would move that child's weight line onto the next colour.
        advanceColor();
    }

    @Override
    public void showChildPicker(List<Child> children) {
        // An empty list shows a short toast instead of a dialog with nothing to pick.
        if (children.isEmpty()) {
            Toast.makeText(this, R.string.no_children_to_add_to_graph, Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ChildAdapter adapter = new ChildAdapter(this, children);

            builder.setTitle(R.string.add_child)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row's position, and it indexes the same list the
                            // adapter displays.
                            presenter.addChild(children.get(which).getId());
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void animateCharts() {
        // Both charts animate along the x axis over 1500 milliseconds.
        lcHeight.animateX(1500);
        lcWeight.animateX(1500);
    }

    @Override
    public void setXLabels(List<String> labels) {
        // Both charts get the same label list; setXValues skips a chart that has no data.
        setXValues(labels, lcHeight);
        setXValues(labels, lcWeight);
    }

    private void addDataSet(String label, List<Entry> entries, LineChart chart) {
        // An empty list adds no line, but addHeightEntries still advances the colour afterwards,
        // so that child's colour goes unused.
        if (!entries.isEmpty()) {
            LineDataSet dataSet = new LineDataSet(entries, label);

            dataSet.setColor(android.support.v4.content.ContextCompat.getColor(this, currentColor()));
            dataSet.setDrawValues(false);

            // The LineData is created on the first non-empty set, because after clear() the chart
            // has no data object.
            if (chart.getData() == null) {
                chart.setData(new LineData());
            }

            chart.getData().addDataSet(dataSet);
            // Makes the chart recompute its value ranges so that they include the new set.
            chart.notifyDataSetChanged();
        }
    }

    private void setXValues(List<String> labels, LineChart chart) {
        // Skips charts with no data, where getData() would give no x-value list to edit.
        if (!chart.isEmpty()) {
            // Edits the chart data's own x-value list in place, so the new labels replace those
            // already there.
            List<String> xVals = chart.getData().getXVals();
            xVals.clear();

            for (String label : labels) {
                xVals.add(label);
            }

            chart.notifyDataSetChanged();
        }
    }

    private void shareGraphs() {
        List<String> fileNames = new ArrayList<String>();

        // Only charts with data are saved, so the share can carry zero, one or two images.
        if (!lcHeight.isEmpty()) {
            String name = "children-height-graph";
            // The URI loop below rebuilds each path as DCIM on external storage plus name and
            // ".jpg", so it relies on this call writing the file under that name.
            lcHeight.saveToGallery(name, 95); // 95% quality
            fileNames.add(name + ".jpg");
        }
        if (!lcWeight.isEmpty()) {
            String name = "children-weight-graph";
            lcWeight.saveToGallery(name, 95); // 95% quality
            fileNames.add(name + ".jpg");
        }

        ArrayList<Uri> uris = new ArrayList<>();

        for (String name : fileNames) {
            File root = Environment.getExternalStorageDirectory();
            File file = new File(root.getAbsolutePath() + "/DCIM/" + name);
            Uri uri = Uri.fromFile(file);
            uris.add(uri);
        }

        Intent shareIntent = new Intent();
        // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list lets the receiving app get both images in
        // one share.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.graphs_sharing_subject));
        shareIntent.setType("image/jpeg");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        startActivity(shareIntent);
    }


    private void advanceColor() {
        colorIndex = colorIndex + 1;
    }

    private void setupCharts() {
        styleChart(lcWeight, "Weight graph", "kg");
        styleChart(lcHeight, "Height graph", "cm");
    }

    private void styleChart(LineChart chart, String description, String unit) {
        chart.setDescription(description);
        // With the right axis off, values are labelled only on the left axis, where
        // UnitValueFormatter appends the unit.
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setValueFormatter(new UnitValueFormatter(unit));
        // A granularity of 0.1 matches the single decimal place that UnitValueFormatter prints.
        chart.getAxisLeft().setGranularity(0.1f);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setSpaceBetweenLabels(6);
        chart.setDescriptionTextSize(12);
    }

    private static class ChildAdapter extends BaseAdapter {

        final List<Child> children;
        final LayoutInflater inflater;
        final Context context;

        private ChildAdapter(Context context, List<Child> children) {
            this.context = context;
            this.children = children;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return getChild(position);
        }

        public Child getChild(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The dialog's click callback uses the row position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.select_child_item, null);

            TextView tvName = ButterKnife.findById(view, R.id.tvChildName);
            ImageView ivPhoto = ButterKnife.findById(view, R.id.ivChildPhoto);

            Child child = getChild(position);

            tvName.setText(child.getName());
            // Child photo paths are local files, so "file:" is prefixed to make a URI that Picasso
            // can load. fit and centerCrop size the image to the view before CircleTransform crops
            // it round.
            Picasso.with(context)
                    .load("file:" + child.getMainPhotoPath())
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(ivPhoto);

            return view;
        }

    }

    private static class UnitValueFormatter implements YAxisValueFormatter {
        final String unit;

        private UnitValueFormatter(String unit) {
            this.unit = unit;
        }

        /**
         * The pattern keeps exactly one decimal and groups thousands. In an English locale, 3.456
         * with unit "kg" becomes "3.5kg", and 1234.5 with "cm" becomes "1,234.5cm", with no space
         * before the unit.
         */
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return decimalFormat.format(value) + unit;
        }
    }
}
