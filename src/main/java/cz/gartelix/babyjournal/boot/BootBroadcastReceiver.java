package cz.gartelix.babyjournal.boot;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // MyWakeUpService must call completeWakefulIntent with this same intent, or the wake lock
        // stays held.
        Intent service = new Intent(context, MyWakeUpService.class);
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, service);
    }
}
