/*
 * Runs on the IntentService worker thread when started with a wakeful intent, as
 * BootBroadcastReceiver does. It schedules the face photo notification and the download alarm
 * again, then releases the wake lock that the receiver took, so the device may sleep once both
 * calls return.
 */
package cz.gartelix.babyjournal.boot;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationScheduler;
import cz.gartelix.babyjournal.sync.alarm.DownloadAlarmScheduler;

public class MyWakeUpService extends IntentService {

    public MyWakeUpService() {
        super("MyWakeUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MyWakeUpService", "onHandleIntent: Wake up");
        new FacePhotoNotificationScheduler(getApplicationContext()).schedule();
        new DownloadAlarmScheduler(getApplicationContext()).schedule();

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);

    }
}
