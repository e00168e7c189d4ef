/*
 * Saves two children: one with a 7-day face-photo interval and one with -1. The test then fires
 * FacePhotoAlarmReceiver and runs the FacePhotoNotificationService intent it starts. Only the due
 * child gets a notification, posted under its id. Tapping it opens EditTimelinePhotoActivity with
 * that id as a long extra, and its first action carries the same intent action as its delete
 * intent. Running the action intent clears the notification and stamps the child's last-notified
 * time, so running the same check again posts nothing.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.jobs.SyncTestSupport;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacePhotoRemindersTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void alarmPostsReminderForDueChildOnlyAndLaterResetsIt() {
        ChildRepository children = SyncTestSupport.screenField("childRepository");
        Child due = child(children, "Anna", 7);
        Child never = child(children, "Ben", -1);

        new FacePhotoAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        run(check);

        ShadowNotificationManager nm = notifications();
        assertEquals(1, nm.size());
        // Notification ids are child ids cast to int, so the child with -1 has no entry.
        assertNull(nm.getNotification((int) never.getId()));
        Notification n = nm.getNotification((int) due.getId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(EditTimelinePhotoActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(hasLongExtra(tap, due.getId()));
        // Dismissing the notification and pressing its first action send the same action, so both
        // reset the reminder in the same way.
        assertEquals(shadowOf(n.actions[0].actionIntent).getSavedIntent().getAction(),
                shadowOf(n.deleteIntent).getSavedIntent().getAction());

        // The last-notified time is compared in seconds, hence the milliseconds divided by 1000.
        long before = System.currentTimeMillis() / 1000;
        run(shadowOf(n.actions[0].actionIntent).getSavedIntent());
        assertEquals(0, nm.size());
        assertTrue(children.getChild(due.getId()).getUserChildLastTimeNotifiedAboutFacePhoto() >= before);

        // The same check intent as before; the fresh timestamp means the child is no longer due.
        run(check);
        assertEquals(0, nm.size());
    }

    private static Child child(ChildRepository children, String name, int intervalDays) {
        Child child = new Child();
        child.setName(name);
        child.setFacePhotoNotification(intervalDays);
        children.saveChild(child);
        assertNotNull(children.getChild(child.getId()));
        return child;
    }

    private static boolean hasLongExtra(Intent intent, long value) {
        // Every extra is scanned, so no key name is assumed; only a Long equal to the value
        // matches, while an Integer with the same number does not.
        for (String key : intent.getExtras().keySet()) {
            if (Long.valueOf(value).equals(intent.getExtras().get(key))) return true;
        }
        return false;
    }

    private static void run(Intent intent) {
        // The service is created and the intent handled on the test thread, so the notifications
        // are posted when this returns.
        Robolectric.buildService(FacePhotoNotificationService.class, intent).create().get().onHandleIntent(intent);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
