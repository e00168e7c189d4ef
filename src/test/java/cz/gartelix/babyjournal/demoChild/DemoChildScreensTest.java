/*
 * Drives the first-run screens for the demo child. A fresh ChildrenActivity finishes at once and
 * FirstScreenActivity follows. Its Skip button leads back to a children list with one row, the
 * demo child; tapping it and pressing the positive dialog button starts DemoChildService.
 * download() runs that service and polls a caller-given condition. One test expects the opened
 * timeline to hold 62 items with the add and video buttons hidden. The other points the demo base
 * URL at a missing path and expects a failure toast, no records or photos for child 1, and no
 * started activity. StubServers.start() runs once before the class and again after each test.
 */
package cz.gartelix.babyjournal.demoChild;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cz.gartelix.babyjournal.AppModule;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.jobs.SyncTestSupport;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelineScreens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.firstScreen.FirstScreenActivity;
import stubserver.StubServers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoChildScreensTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @After
    public void restoreServers() {
        StubServers.start();
    }

    @Test
    public void downloadingTheDemoChildOpensItsFilledTimelineWithoutAddButtons() throws Exception {
        download(new Callable<Boolean>() {
            public Boolean call() {
                // The download counts as finished once any activity has been started, which the
                // next line expects to be the timeline.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        TimelineActivity t = Screens.next(TimelineActivity.class).get();
        assertTrue(DemoChildManager.isDemoChild(TimelineScreens.child(t)));
        // 41 records and 21 timeline photos in one list.
        assertEquals(62, ((RecyclerView) t.findViewById(R.id.rvTimelineItems)).getAdapter().getItemCount());
        assertEquals(View.GONE, t.findViewById(R.id.tvNoTimelinePhotos).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.fabAddRecord).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.fabGenerateVideo).getVisibility());
    }

    @Test
    public void aFailedDownloadShowsTheToastAndLeavesNothingHalfMade() throws Exception {
        // Under this path every demo file is answered as not found, so the download fails partway.
        AppModule.demoBaseUrl = StubServers.sync().baseUrl() + "missing/";
        ChildrenActivity list = download(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertEquals(list.getString(R.string.demo_child_downloading_failed_try_later), ShadowToast.getTextOfLatestToast());
        // localStore is read by reflection from the list activity, so renaming that field breaks
        // this test.
        TimelineRepository store = ReflectionHelpers.getField(list, "localStore");
        // Child 1 is the demo child; no records and no timeline photos means nothing from the
        // failed download was kept.
        assertEquals(0, store.getRecords(1).size());
        assertEquals(0, store.getTimelinePhotos(1).size());
        // getNextStartedActivity returns null, so the timeline was never opened after the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** First run: onboarding skipped, the demo child's row tapped, Download chosen, the started service run. */
    private static ChildrenActivity download(Callable<Boolean> done) throws Exception {
        // A ChildrenActivity taken through its whole lifecycle on first run finishes itself; the
        // next started activity is the onboarding screen.
        assertTrue(Robolectric.buildActivity(ChildrenActivity.class).setup().pause().stop().destroy().get().isFinishing());
        Screens.click(Screens.next(FirstScreenActivity.class).get().findViewById(R.id.bSkip));
        ChildrenActivity list = Screens.next(ChildrenActivity.class).get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rvChildren);
        // Before any download the list holds exactly one row, the demo child.
        assertEquals(1, rows.getAdapter().getItemCount());
        View demo = Screens.row(rows, 0);
        assertEquals(list.getString(R.string.demo_child_name), ((TextView) demo.findViewById(R.id.tvName)).getText());
        Screens.click(demo);
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button must have started DemoChildService; the test runs it itself, since
        // services only get recorded, not run.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DemoChildService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1; the download does not finish inside this
        // call, hence the poll that follows.
        Robolectric.buildService(DemoChildService.class, started).create().startCommand(0, 1);
        SyncTestSupport.waitUntil("the demo download", done);
        return list;
    }
}
