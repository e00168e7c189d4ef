/*
 * Handles the download alarm broadcast. It first refreshes the application's user component, then
 * asks the app component's SyncStarter to start a sync, which queues work only when an access
 * token is saved.
 */
package cz.gartelix.babyjournal.sync.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cz.gartelix.babyjournal.BetyApplication;

public class DownloadAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DownAlarmRecv", "onReceive: ");

        BetyApplication application = (BetyApplication) context.getApplicationContext();
        application.refreshUserComponent();
        application.getAppComponent().getSyncStarter().startSync(context);
    }
}
