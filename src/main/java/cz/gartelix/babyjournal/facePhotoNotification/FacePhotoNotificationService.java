/*
 * Handles the two face-photo actions on IntentService's worker thread. Check intents, which
 * FacePhotoAlarmReceiver sends, go to the manager's checkNotifications. Delay intents carry a
 * child id: they remove that child's notification and have the manager mark the child as notified.
 * The manager is injected at the start of every onHandleIntent, and createCheckIntent and
 * createDelayIntent build intents with the two actions it accepts.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cz.gartelix.babyjournal.BetyApplication;

public class FacePhotoNotificationService extends IntentService {


    public static final String ACTION_CHECK_NOTIFICATIONS = "cz.gartelix.bety.facePhotoNotification.FacePhotoNotificationService.ACTION_CHECK_NOTIFICATIONS";
    public static final String ACTION_DELAY_NOTIFICATION = "cz.gartelix.bety.facePhotoNotification.FacePhotoNotificationService.ACTION_DELAY_NOTIFICATION";
    public static final String EXTRA_CHILD_ID = "cz.gartelix.bety.facePhotoNotification.FacePhotoNotificationService.EXTRA_CHILD_ID";

    /**
     * Package-private so the members injector can assign it, and null until onHandleIntent injects
     * it.
     */
    FacePhotoNotificationManager manager;

    public FacePhotoNotificationService() {
        // Used to name the worker thread, important only for debugging.
        super("FacePhotoNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MyTestService", "Service running");
        ((BetyApplication)getApplicationContext()).getAppComponent().inject(this);
        if (intent.getAction().equals(ACTION_CHECK_NOTIFICATIONS)) {
            checkNotifications();
        } else if (intent.getAction().equals(ACTION_DELAY_NOTIFICATION)) {
            handleDelayNotification(intent);

        } else {
            // An intent with any other action fails here instead of being ignored.
            throw new IllegalArgumentException("Action has to be set");
        }
    }

    public static Intent createCheckIntent(Context context) {
        Intent intent = new Intent(context, FacePhotoNotificationService.class);
        intent.setAction(ACTION_CHECK_NOTIFICATIONS);
        return intent;
    }

    public static Intent createDelayIntent(Context context, long childId) {
        Intent intent = new Intent(context, FacePhotoNotificationService.class);
        intent.setAction(ACTION_DELAY_NOTIFICATION);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        return intent;
    }

    private void handleDelayNotification(Intent intent) {
        // -1 is the fallback when the extra is missing, and the check below rejects it along with
        // zero and negative ids.
        long childId = intent.getLongExtra(EXTRA_CHILD_ID, -1);
        if (childId <= 0) {
            throw new IllegalArgumentException("Id of child has to be set");
        }
        // The int cast matches the id that FacePhotoNotificationImpl passes to notify, so child 5
        // cancels notification 5.
        cancelNotification((int)childId);
        manager.delayNotification(childId);
    }

    private void cancelNotification(int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    private void checkNotifications() {
        manager.checkNotifications();
    }
}
