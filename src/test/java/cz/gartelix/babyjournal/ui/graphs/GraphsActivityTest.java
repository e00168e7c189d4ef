/*
 * Robolectric test of the growth charts. It saves check-up records for two children through the
 * timeline repository, opens GraphsActivity from Ann's timeline and checks the weight and height
 * data sets: one per child, with x as days of age after the first measured day and labels in
 * months and years. It then adds the other child through the dialog and shares both charts as JPEG
 * files.
 */
package cz.gartelix.babyjournal.ui.graphs;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static cz.gartelix.babyjournal.ui.TimelineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GraphsActivityTest {

    @Test
    public void chartsWeightAndHeightByAgeAddsAChildAndSharesTheCharts() {
        ActivityController<ChildrenActivity> children = childrenWith("Ann", "Ben");
        TimelineActivity ben = timeline(children, "Ben").get();
        // A zero weight or height counts as not measured. Ann's fever record adds no point, and
        // her first check adds a weight point but no height point, which is why weight has 2
        // points and height has 1.
        repo(ben).saveRecord(record("Check", 0, 60, 5f, 58f), child(ben).getId());
        TimelineActivity ann = timeline(children, "Ann").get();
        long annId = child(ann).getId();
        repo(ann).saveRecord(record("Check", 0, 100, 6f, 0), annId);
        repo(ann).saveRecord(record("Check", 0, 200, 8f, 70f), annId);
        repo(ann).saveRecord(record("Fever", 0, 210, 0, 0), annId);

        shadowOf(ann).clickMenuItem(R.id.action_graphs);
        GraphsActivity g = Screens.next(GraphsActivity.class).get();
        LineDataSet weight = sets(g.lcWeight).get(0);
        assertEquals(1, sets(g.lcWeight).size());
        assertEquals("Ann", weight.getLabel());
        assertEquals(ContextCompat.getColor(g, R.color.record_photo_attachment), weight.getColor());
        assertEquals(2, weight.getYVals().size());
        // x is days of age after the first measured day (100 days, "3m ").
        assertEquals(100, weight.getYVals().get(0).getXIndex() + weight.getYVals().get(1).getXIndex());
        assertEquals(14f, weight.getYVals().get(0).getVal() + weight.getYVals().get(1).getVal(), 0);
        assertEquals(1, sets(g.lcHeight).get(0).getYVals().size());
        assertEquals(365, g.lcWeight.getData().getXVals().size());
        assertEquals("3m ", g.lcWeight.getData().getXVals().get(0));
        // Index 266 is day 100 + 266 = 366, the first label of the second year.
        assertEquals("1y ", g.lcHeight.getData().getXVals().get(266));

        // Another child with records is offered; picking it charts both from the younger first age.
        shadowOf(g).clickMenuItem(R.id.action_add_child);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog.getListView()).performItemClick(0);
        Screens.idle();
        assertEquals(2, sets(g.lcWeight).size());
        assertEquals(ContextCompat.getColor(g, R.color.record_photo_attachment), sets(g.lcWeight).get(0).getColor());
        assertEquals(ContextCompat.getColor(g, R.color.record_document_attachment), sets(g.lcHeight).get(1).getColor());
        // Once Ben is added, the axis starts at his first measured day, 60, labelled "1m ".
        assertEquals("1m ", g.lcWeight.getData().getXVals().get(0));
        // With every child already charted, adding again only shows a toast.
        shadowOf(g).clickMenuItem(R.id.action_add_child);
        assertEquals(g.getString(R.string.no_children_to_add_to_graph), ShadowToast.getTextOfLatestToast());

        // Sharing sends both charts as JPEG files in DCIM with the height chart first, and each
        // file must be non-empty.
        shadowOf(g).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/jpeg", share.getType());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        assertEquals(new File(dcim, "children-height-graph.jpg"), new File(uris.get(0).getPath()));
        for (Uri uri : uris) {
            assertTrue(new File(uri.getPath()).length() > 0);
        }
    }

    private static List<LineDataSet> sets(com.github.mikephil.charting.charts.LineChart chart) {
        return ((LineData) chart.getData()).getDataSets();
    }
}
