/*
 * Checks a first launch under Robolectric against stub servers. At startup the app must log and
 * store that the full version is not bought. The children list must forward to onboarding, and
 * skipping onboarding must return to a list that stays open. Startup must also have scheduled the
 * face photo and download alarms.
 */
package cz.gartelix.babyjournal;

import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import cz.gartelix.babyjournal.account.SharedPrefsPurchasesManager;
import cz.gartelix.babyjournal.boot.BootBroadcastReceiverTest;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoAlarmReceiver;
import cz.gartelix.babyjournal.sync.alarm.DownloadAlarmReceiver;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.firstScreen.FirstScreenActivity;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void servers() {
        // Runs once before Robolectric creates the application for the test, so calls made during
        // app startup reach the stubs.
        StubServers.start();
    }

    @Test
    public void firstRunShowsOnboardingThenChildrenListAndLeavesAppFree() {
        BetyApplication app = (BetyApplication) RuntimeEnvironment.getApplication();
        // The log line written during application startup shows that the purchase check ran and
        // found no purchase.
        assertTrue(ShadowLog.getLogsForTag("FullVersionChecker").toString().contains("FULL_VERSION_BOUGHT GP false"));
        assertFalse(new SharedPrefsPurchasesManager(PreferenceManager.getDefaultSharedPreferences(app)).isFullVersionBought());

        ChildrenActivity first = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        // On a first run the children list finishes itself at once and opens onboarding, which
        // Screens.next then picks up.
        assertTrue(first.isFinishing());
        FirstScreenActivity onboarding = Screens.next(FirstScreenActivity.class).get();
        Screens.click(onboarding.findViewById(R.id.bSkip));
        ChildrenActivity list = Screens.next(ChildrenActivity.class).get();
        assertFalse(list.isFinishing());

        Map<String, Long> alarms = BootBroadcastReceiverTest.alarms();
        // 12 × 60 × 60 × 1000 = 43,200,000 ms, a twelve-hour interval for the face photo alarm.
        assertEquals(12 * 60 * 60 * 1000L, (long) alarms.get(FacePhotoAlarmReceiver.class.getName()));
        assertTrue(alarms.containsKey(DownloadAlarmReceiver.class.getName()));
    }
}
