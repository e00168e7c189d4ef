/*
 * Robolectric tests of a child's timeline screen, each reached by adding a child on the children
 * list and tapping that child's row. Records and face photos are written straight into the
 * screen's repository, and then a pause/resume cycle followed by a main-loop idle gets the list to
 * show them. Assertions read the screen's views, the row views found by title, the colour list
 * held by a row's pie chart, and the intents that taps start.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.chart.PieChartDrawable;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.jobs.MarkRecordSyncedJob;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.views.RecordTypeSelectionView;

import static cz.gartelix.babyjournal.ui.TimelineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    @Test
    public void showsRecordsAndPhotosInOneListAndFiltersThemByAttachment() throws Throwable {
        ActivityController<TimelineActivity> c = timeline("Ann");
        TimelineActivity t = c.get();
        // A new child has neither records nor photos, so both empty-state labels are expected, and
        // the photo label names the child.
        assertEquals(View.VISIBLE, t.tvNoMilestones.getVisibility());
        assertEquals(t.getString(R.string.no_timeline_photo_of_child, "Ann"), t.tvNoTimelinePhotos.getText().toString());

        long id = child(t).getId();
        TimelineRepository repo = repo(t);
        // record(title, type, ageDays, weight, height): type 2, 100 days after birth, with a 9.5
        // weight, so it gets one measurement and nothing else.
        Record stepsRecord = record("Steps", 2, 100, 9.5f, 0);
        repo.saveRecord(stepsRecord, id);
        Record smile = record("Smile", 1, 50, 0, 0);
        RecordPhoto photo = new RecordPhoto();
        photo.setPath(file("p.jpg").getPath());
        smile.getRecordPhotos().add(photo);
        repo.saveRecord(smile, id);
        TimelinePhoto face = new TimelinePhoto();
        face.setPath(file("face.jpg").getPath());
        // Dated 300 days ago, which is 100 days after the child's birth 400 days ago.
        face.setDate(now() - 300 * DAY);
        repo.saveTimelinePhoto(face, id);
        // This pause/resume and idle is what the tests rely on to show the rows saved directly
        // into the repository.
        c.pause().resume();
        Screens.idle();

        // Two records and one face photo give three items in the one adapter.
        assertEquals(3, t.rvTimelineItems.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, t.tvNoMilestones.getVisibility());
        assertEquals(View.GONE, t.tvNoTimelinePhotos.getVisibility());
        View steps = row(t, "Steps");
        // Type 2 should show the third entry of the type picker's icon array, compared through the
        // drawable's resource id.
        assertEquals(RecordTypeSelectionView.milestoneIcons[2],
                shadowOf(((ImageView) steps.findViewById(R.id.ivIco)).getDrawable()).getCreatedFromResId());
        // A record whose only attachment is a measurement gets a single measurement colour, and
        // the photo record gets a single photo colour.
        assertEquals(Arrays.asList(ContextCompat.getColor(t, R.color.record_measurements_attachment)), pie(steps));
        assertEquals(Arrays.asList(ContextCompat.getColor(t, R.color.record_photo_attachment)), pie(row(t, "Smile")));
        // Once synced, the row loses its sync icon and keeps its title and date.
        MarkRecordSyncedJob synced = new MarkRecordSyncedJob(stepsRecord.getId(), id, "sync");
        // The job takes its dependencies from the app component, so accept must come before onRun.
        synced.accept(((BetyApplication) t.getApplication()).getAppComponent());
        synced.onRun();
        c.pause().resume();
        Screens.idle();
        View syncedRow = row(t, "Steps");
        assertEquals(View.GONE, syncedRow.findViewById(R.id.ivSync).getVisibility());
        // The widths are non-zero only because row() lays the list out at 720x1280 first.
        assertTrue(syncedRow.findViewById(R.id.tvTitle).getWidth() > 0);
        assertTrue(syncedRow.findViewById(R.id.tvDate).getWidth() > 0);

        // The filter bar slides in; each button keeps the records with that kind of attachment.
        shadowOf(t).clickMenuItem(R.id.action_filter);
        animate();
        assertEquals(View.VISIBLE, t.llFilterBy.getVisibility());
        // While the filter bar is open, the root background is expected to take the primary
        // colour.
        assertEquals(ContextCompat.getColor(t, R.color.colorPrimary), ((ColorDrawable) t.rootView.getBackground()).getColor());
        t.findViewById(R.id.bFilterByPhotos).performClick();
        Screens.idle();
        // Only Smile has a photo attachment.
        assertEquals(1, t.rvTimelineItems.getAdapter().getItemCount());
        assertNotNull(row(t, "Smile"));
        t.findViewById(R.id.bFilterByMeasurements).performClick();
        Screens.idle();
        // Steps is the record that carries a measurement.
        assertNotNull(row(t, "Steps"));
        t.findViewById(R.id.bFilterByVoices).performClick();
        Screens.idle();
        // Neither record has a voice attachment, so the list empties.
        assertEquals(0, t.rvTimelineItems.getAdapter().getItemCount());
        shadowOf(t).clickMenuItem(R.id.action_filter);
        animate();
        // Tapping the filter action again closes the bar and brings back all three items.
        assertEquals(3, t.rvTimelineItems.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, t.fabGenerateVideo.getVisibility());

        shadowOf(t).clickMenuItem(android.R.id.home);
        assertTrue(t.isFinishing());
    }

    @Test
    public void rowsOpenTheirRecordOrPhotoAndTheMenuOpensTheGraphs() throws Exception {
        ActivityController<TimelineActivity> c = timeline("Ben");
        TimelineActivity t = c.get();
        long id = child(t).getId();
        repo(t).saveRecord(record("Words", 3, 200, 0, 0), id);
        TimelinePhoto face = new TimelinePhoto();
        face.setPath(file("face.jpg").getPath());
        face.setDate(now());
        repo(t).saveTimelinePhoto(face, id);
        c.pause().resume();
        Screens.idle();

        row(t, "Words").performClick();
        // next() takes the next unconsumed started intent, so each check consumes one intent in
        // start order.
        Intent edit = next();
        assertEquals("cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity", edit.getComponent().getClassName());
        assertEquals("Words", ((Record) edit.getSerializableExtra("cz.gartelix.bety.ui.editRecord.EditRecordActivity.EXTRA_EDIT_RECORD")).getTitle());
        Screens.idle();
        // The photo row is found by its photo view rather than by a fixed position, because the
        // test does not pin down the order of the two items.
        for (int i = 0; i < 2; i++) {
            View v = Screens.row(t.rvTimelineItems, i);
            if (v.findViewById(R.id.ivTimelinePhoto) != null) v.performClick();
        }
        assertEquals("cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity", next().getComponent().getClassName());

        shadowOf(t).clickMenuItem(R.id.action_graphs);
        Intent graphs = next();
        assertEquals("cz.gartelix.babyjournal.ui.graphs.GraphsActivity", graphs.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the comparison.
        assertEquals(id, graphs.getLongExtra("cz.gartelix.babyjournal.ui.graphs.GraphsActivity.EXTRA_CHILD_ID", -1));
    }

    @Test
    public void addingTheTwentyFirstRecordLeadsToThePurchaseScreen() {
        TimelineActivity t = timeline("Cid").get();
        long id = child(t).getId();
        // Nineteen records, which still lets the add button open the record editor.
        for (int i = 0; i < 19; i++) repo(t).saveRecord(record("R" + i, 0, i, 0, 0), id);
        t.fabAddRecord.performClick();
        assertEquals("cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity", next().getComponent().getClassName());
        // The twentieth record makes the next add, the twenty-first, lead to the purchase screen
        // instead.
        repo(t).saveRecord(record("R19", 0, 19, 0, 0), id);
        Screens.idle();
        t.fabAddRecord.performClick();
        assertEquals("cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionActivity", next().getComponent().getClassName());
    }

    /**
     * Lays the list out so that the view holders exist, then scans the items by tvTitle. Rows
     * without a title view, such as the photo item, are skipped, and null is returned when no
     * title matches.
     */
    static View row(TimelineActivity t, String title) {
        RecyclerView list = t.rvTimelineItems;
        Screens.layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = Screens.row(list, i);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            if (tv != null && title.contentEquals(tv.getText())) return v;
        }
        return null;
    }

    /**
     * Reads, by reflection, the private colour list the row's pie chart drawable holds.
     */
    static List<Integer> pie(View recordRow) {
        PieChartDrawable pie = (PieChartDrawable) ((ImageView) recordRow.findViewById(R.id.ivPieChart)).getDrawable();
        return ReflectionHelpers.getField(pie, "colors");
    }

    /**
     * Advances the main looper by 2 seconds in four 500 ms steps so that the filter bar's slide
     * animation completes.
     */
    private static void animate() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
