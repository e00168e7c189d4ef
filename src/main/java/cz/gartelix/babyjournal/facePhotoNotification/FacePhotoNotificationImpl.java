package cz.gartelix.babyjournal.facePhotoNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;

/**
 * Posts one face photo reminder per child. The child's id, cast to int, is both the notification
 * id and the request code of its pending intents, so children never overwrite each other.
 */
public class FacePhotoNotificationImpl extends ContextWrapper implements FacePhotoNotification{
    public FacePhotoNotificationImpl(Context base) {
        super(base);
    }

    /**
     * Trigger the notification
     */
    @Override
    public void showNotification(Child child) {

        // The same delay intent is given to the builder twice, once as the "later" action. Both
        // lead to ACTION_DELAY_NOTIFICATION for this child.
        PendingIntent delayPendingIntent = createPendingIntent(child.getId());

        String text = getApplicationContext().getString(R.string.take_face_photo_notification, child.getName());

        // Build the notification object using the notification compat builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_floatingbutton_otherphoto)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDeleteIntent(delayPendingIntent)
                .addAction(R.drawable.ic_alarm_off_white_24dp, getString(R.string.later),
                        delayPendingIntent)
                .setContentText(text);

        // Set intents and pending intents to call activities for this notification
        Intent intent = EditTimelinePhotoActivity.createIntent(getApplicationContext(), child.getId(), null);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(EditTimelinePhotoActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // A per-child request code keeps each child's intent distinct. FLAG_UPDATE_CURRENT makes a
        // repeat for the same child replace the extras rather than keep stale ones.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent((int) child.getId(), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Will display the notification in the notification bar
        mNotifyMgr.notify((int) child.getId(), builder.build());
    }

    /**
     * The request code must differ per child because PendingIntent matching ignores extras.
     * Without it, two children's delay intents would collapse into one.
     */
    private PendingIntent createPendingIntent(long childId) {
        Intent intent = FacePhotoNotificationService.createDelayIntent(getApplicationContext(), childId);
        return PendingIntent.getService(getApplicationContext(), (int) childId, intent, 0);
    }
}
