/*
 * Robolectric tests for the purchase screen and the limits that send users to it. The stub servers
 * start once for the class. The first test stores two children besides the demo child, plus twenty
 * records and twenty photos for the last one. It then checks that the add buttons for child,
 * record and photo each open the purchase screen, and that an unfinished purchase keeps every
 * limit. The second installs PaidBillingShadow so the billing query answers that the full version
 * is owned, and checks that the screen reports it, closes, and lets add-child through. Shared
 * objects are taken from screen fields through SyncTestSupport, so the test and the screens work
 * on the same instances.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.jobs.SyncTestSupport;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivity;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.editChild.EditChildActivity;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyFullVersionActivityTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test in the class; every test here relies on the stub servers
        // having started.
        StubServers.start();
    }

    @Test
    public void limitsLeadToPurchaseScreenAndUnpaidPurchaseKeepsThem() {
        Child child = children(2);
        // The repository is read by field name from the screens, so what is saved here is what the
        // timeline and limiter see.
        TimelineRepository timeline = SyncTestSupport.screenField("localStore");
        // Twenty records and twenty photos for the last saved child, each with a distinct time
        // made from a fixed base plus i.
        for (int i = 0; i < 20; i++) {
            timeline.saveRecord(new Record("record " + i, 1500000000L + i, 0), child.getId());
            TimelinePhoto photo = new TimelinePhoto();
            photo.setDate(1500000000L + i);
            timeline.saveTimelinePhoto(photo, child.getId());
        }

        click(Screens.children().get(), R.id.fabAddChild);
        BuyFullVersionActivity buy = Screens.next(BuyFullVersionActivity.class).get();
        Button purchase = (Button) buy.findViewById(R.id.bPurchase);
        // The button text is purchase_with_price_btn with the price formatted in, and the test
        // expects "$4.99".
        assertEquals(buy.getString(R.string.purchase_with_price_btn, "$4.99"), purchase.getText().toString());
        click(buy, R.id.bPurchase);
        // Tapping purchase without a completed purchase leaves the screen open.
        assertFalse(buy.isFinishing());

        // The timeline is opened directly with the whole Child as the extra under the key the
        // screen reads. Its add-record button must then lead to the purchase screen.
        click(Screens.open(TimelineActivity.class, new Intent(buy, TimelineActivity.class)
                .putExtra("cz.gartelix.bety.ui.TimelineActivity.EXTRA_RECORDS_FOR_CHILD", child)).get(), R.id.fabAddRecord);
        assertNext(BuyFullVersionActivity.class);
        click(Screens.open(TimelinePhotosActivity.class, new Intent(buy, TimelinePhotosActivity.class)
                .putExtra("cz.gartelix.bety.ui.TimelinePhotosActivity.EXTRA_TIMELINE_PHOTOS_FOR_CHILD", child.getId())).get(),
                R.id.fabAddTimelinePhoto);
        assertNext(BuyFullVersionActivity.class);

        PurchaseLimiter limits = SyncTestSupport.screenField("subscriptionChecker");
        // All three limits must still refuse, since the tap on purchase above recorded nothing.
        assertFalse(limits.canAddChild() || limits.canAddEntry(child.getId()) || limits.canAddPhoto(child.getId()));
    }

    @Test
    @Config(shadows = PaidBillingShadow.class, instrumentedPackages = "cz.gartelix.babyjournal.payments.billing")
    public void paidStandInReportsFullVersionBoughtAndLiftsLimits() {
        children(2);
        PurchasesManager purchases = SyncTestSupport.screenField("userSession");
        // The stored flag is cleared first, so the change checked below can only come from the
        // billing answer.
        purchases.setFullVersionBought(false);
        // The list screen is created before the purchase screen, so it is still there to take the
        // add-child click afterwards.
        ChildrenActivity list = Screens.children().get();
        BuyFullVersionActivity buy = Screens.open(BuyFullVersionActivity.class, null).get();
        // An owned answer shows the full_version_bought toast and finishes the purchase screen at
        // once.
        assertEquals(buy.getString(R.string.full_version_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());

        click(list, R.id.fabAddChild);
        // Once the purchase is recorded, add-child opens the edit screen instead of the purchase
        // screen.
        assertNext(EditChildActivity.class);
    }

    /** Saves this many children besides the demo child; returns the last. */
    private static Child children(int count) {
        // With a count of zero the loop never runs and the method returns null.
        ChildRepository repository = SyncTestSupport.screenField("childRepository");
        Child child = null;
        for (int i = 0; i < count; i++) {
            child = new Child();
            child.setName("Child " + i);
            child.setFacePhotoNotification(-1);
            repository.saveChild(child);
        }
        return child;
    }

    private static void assertNext(Class<?> screen) {
        // Takes the next launch off the application's queue and compares its component class by
        // name. If nothing was started, next is null and the call throws instead of failing the
        // assert.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void click(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Screens.idle();
    }
}
