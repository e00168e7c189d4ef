/*
 * Registers an inexact repeating wall-clock alarm that broadcasts to DownloadAlarmReceiver about
 * every half hour, with the first run due now. The PendingIntent uses a fixed request code and
 * FLAG_UPDATE_CURRENT, so a repeat call to schedule() matches the same PendingIntent and replaces
 * the earlier alarm rather than adding a second one.
 */
package cz.gartelix.babyjournal.sync.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class DownloadAlarmScheduler extends ContextWrapper {
    public DownloadAlarmScheduler(Context base) {
        super(base);
    }

    public void schedule() {
        Context context = this.getApplicationContext();

        Intent intent = new Intent(context, DownloadAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 89745, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The current time, so the first run is due at once.
        long firstRunTime = System.currentTimeMillis();

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // every 30 minutes
        manager.setInexactRepeating(AlarmManager.RTC, firstRunTime, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }
}
