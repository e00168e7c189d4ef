/*
 * Robolectric tests for the children list screen. They cover how rows show each child, how removal
 * asks for confirmation and ends in the empty state, and how pull-to-refresh depends on a token
 * and on the network. Each test starts the screen through Screens.children(), where the demo child
 * is already present. It then saves its own children into the screen's repository and pauses and
 * resumes the controller so the list reloads before any row is read. Refresh is driven by calling
 * the layout's private listener directly, and its end by posting an EnabledHolder on the screen's
 * event bus.
 */
package cz.gartelix.babyjournal.ui.children;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.EnabledHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.talsator.massdkandroid.AppUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChildrenActivityTest {

    @Test
    public void rowsShowPhotoNameAndSyncIconOfPendingChildren() {
        ActivityController<ChildrenActivity> c = Screens.children();
        ChildrenActivity a = c.get();
        Child ann = new Child();
        ann.setName("Ann");
        // The birthday is stored in seconds, here the current time.
        ann.setBirthday(System.currentTimeMillis() / 1000);
        // Marking Ann pending is what makes her row show the sync icon.
        ann.setPending(true);
        a.childRepository.saveChild(ann);
        // The list loads on resume, so saving alone doesn't change it; pause and resume reload it,
        // and idle lets the load reach the adapter.
        c.pause().resume();
        Screens.idle();

        // Sorted by birthday: the demo child (never synced) comes first.
        assertEquals(2, a.rvChildren.getAdapter().getItemCount());
        View demo = Screens.row(a.rvChildren, 0), annRow = Screens.row(a.rvChildren, 1);
        assertEquals(a.getString(R.string.demo_child_name), ((TextView) demo.findViewById(R.id.tvName)).getText());
        assertEquals("Ann", ((TextView) annRow.findViewById(R.id.tvName)).getText());
        assertEquals(View.GONE, demo.findViewById(R.id.ivSync).getVisibility());
        assertEquals(View.VISIBLE, annRow.findViewById(R.id.ivSync).getVisibility());
        // Ann has no photo path set, yet her row still shows a drawable.
        assertNotNull(((ImageView) annRow.findViewById(R.id.ivImage)).getDrawable());
        assertEquals(View.GONE, a.tvNoChildren.getVisibility());
        // No token: nothing to pull from.
        assertFalse(a.srlChildren.isEnabled());
    }

    @Test
    public void removingAChildAsksFirstAndTheLastRemovalShowsTheEmptyState() {
        ActivityController<ChildrenActivity> c = Screens.children();
        ChildrenActivity a = c.get();
        Child ann = new Child();
        ann.setName("Ann");
        ann.setBirthday(System.currentTimeMillis() / 1000);
        a.childRepository.saveChild(ann);
        c.pause().resume();
        Screens.idle();
        Screens.row(a.rvChildren, 0).findViewById(R.id.bRemove).performClick();
        // The negative button of the confirmation keeps both rows.
        Screens.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, a.rvChildren.getAdapter().getItemCount());

        // The demo child goes; the row that moves up opens its own child.
        Screens.row(a.rvChildren, 0).findViewById(R.id.bRemove).performClick();
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        Screens.click(Screens.row(a.rvChildren, 0).findViewById(R.id.bRecords));
        // The extra holds the whole Child serialized, so the opened child's name can be checked
        // directly.
        Child opened = (Child) Screens.nextIntent(TimelineActivity.class)
                .getSerializableExtra("cz.gartelix.bety.ui.TimelineActivity.EXTRA_RECORDS_FOR_CHILD");
        assertEquals("Ann", opened.getName());

        Screens.click(Screens.row(a.rvChildren, 0).findViewById(R.id.bRemove));
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        c.pause().resume();
        Screens.idle();
        // The emptied list also needs a reload on resume before the empty state shows.
        assertEquals(0, a.rvChildren.getAdapter().getItemCount());
        assertNull(a.childRepository.getChild(1));
        // With no rows, the list hides and both the empty image and the empty text show.
        assertEquals(View.VISIBLE, a.ivNoChildren.getVisibility());
        assertEquals(View.VISIBLE, a.tvNoChildren.getVisibility());
        assertEquals(View.GONE, a.rvChildren.getVisibility());
    }

    @Test
    public void pullToRefreshWithATokenReloadsUntilTheLoadEnds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A saved access token and the data-uploaded-after-login flag are both set before the
        // screen is created, and with them the refresh layout starts enabled.
        AppUtils.saveString(app, app.getString(R.string.sp_access_token), "token");
        SyncManager.setDataUploadedAfterLogin(app, true);
        ChildrenActivity a = Screens.children().get();
        assertTrue(a.srlChildren.isEnabled());
        // SwipeRefreshLayout has no getter for its listener, so reflection reads its private
        // mListener field, the one the swipe gesture would call.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) f.get(a.srlChildren);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so the online half can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the refresh stop at once with the check-connection
        // toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // The spinner is turned on by hand, as a swipe would, so the screen's call that stops it
        // can be observed.
        a.srlChildren.setRefreshing(true);
        pull.onRefresh();
        assertEquals(app.getString(R.string.check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(a.srlChildren.isRefreshing());

        shadowOf(cm).setActiveNetworkInfo(online);
        a.srlChildren.setRefreshing(true);
        pull.onRefresh();
        // While online, the spinner keeps turning until an EnabledHolder(true) arrives on the
        // screen's bus and the looper has run.
        assertTrue(a.srlChildren.isRefreshing());
        a.eventBus.post(new EnabledHolder(true));
        Screens.idle();
        assertFalse(a.srlChildren.isRefreshing());
    }
}
