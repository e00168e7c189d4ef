/*
 * Registers a repeating wall-clock alarm, roughly twice a day, that sends a broadcast to
 * FacePhotoAlarmReceiver.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class FacePhotoNotificationScheduler extends ContextWrapper {


    public FacePhotoNotificationScheduler(Context base) {
        super(base);
    }

    public void schedule() {
        Intent receiverIntent = new Intent(getApplicationContext() , FacePhotoAlarmReceiver.class);
        // The fixed request code 444 with FLAG_UPDATE_CURRENT gives a matching PendingIntent on
        // every call, so calling schedule again replaces the alarm instead of adding one.
        PendingIntent receiverPending = PendingIntent.getBroadcast(this, 444, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long firstTime = System.currentTimeMillis();
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC does not wake a sleeping device, and the first run is due at once.
        am.setInexactRepeating(AlarmManager.RTC, firstTime, AlarmManager.INTERVAL_HALF_DAY, receiverPending);
    }
}
