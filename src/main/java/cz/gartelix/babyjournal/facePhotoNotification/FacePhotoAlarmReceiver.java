/*
 * Turns each alarm broadcast into a start of FacePhotoNotificationService with the check action.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FacePhotoAlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(FacePhotoNotificationService.createCheckIntent(context));
    }
}
