/*
 * Sends the boot-completed broadcast and expects it to start MyWakeUpService. The test then builds
 * that service and handles its intent directly. Afterwards the alarm manager must hold exactly two
 * repeating alarms: the face-photo reminder every 12 hours and the download every 30 minutes.
 * alarms() reads the shadow alarm manager and turns each scheduled alarm into a pair of the
 * receiver class its pending intent targets and its repeat interval.
 */
package cz.gartelix.babyjournal.boot;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoAlarmReceiver;
import cz.gartelix.babyjournal.sync.alarm.DownloadAlarmReceiver;
import cz.gartelix.babyjournal.ui.Screens;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void bootSchedulesReminderAndDownloadAlarmsAgain() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyWakeUpService.class.getName(), service.getComponent().getClassName());

        // onHandleIntent runs on the test thread with the captured intent, so the alarms are
        // scheduled before alarms() is read.
        Robolectric.buildService(MyWakeUpService.class, service).create().get().onHandleIntent(service);

        Map<String, Long> intervals = alarms();
        assertEquals(2, intervals.size());
        // 12 * 60 * 60 * 1000 ms is 43,200,000 ms, or 12 hours; the download interval below works
        // out the same way to 1,800,000 ms, or 30 minutes.
        assertEquals(12 * 60 * 60 * 1000L, (long) intervals.get(FacePhotoAlarmReceiver.class.getName()));
        assertEquals(30 * 60 * 1000L, (long) intervals.get(DownloadAlarmReceiver.class.getName()));
    }

    /** The receiver each scheduled alarm wakes, with its repeat interval. */
    public static Map<String, Long> alarms() {
        ShadowAlarmManager am = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE));
        Map<String, Long> out = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : am.getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            // The map is keyed by receiver class name, so two alarms aimed at the same receiver
            // collapse into one entry, with the last one's interval.
            out.put(target.getComponent().getClassName(), alarm.getIntervalMs());
        }
        return out;
    }
}
