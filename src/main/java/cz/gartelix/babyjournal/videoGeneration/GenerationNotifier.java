/*
 * Posts and updates one status notification for video generation. Each show call builds a fresh
 * notification with the shared icon and its own title, then posts it under the same id, so it
 * replaces whatever was shown before. cancelNotification removes it.
 */
package cz.gartelix.babyjournal.videoGeneration;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.VideosOfChildActivity;

/**
 * The one notification of video generation: progress, then finished or failed. Every instance uses
 * the same id, below the children's reminder ids ((int) childId, from 1 up).
 */
public class GenerationNotifier {

    static final int NOTIFICATION_ID = -1;

    private final Context context;
    private final NotificationManager manager;

    public GenerationNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationCompat.Builder builder(int titleId) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_floatingbutton_otherphoto)
                .setContentTitle(context.getString(titleId));
    }

    /**
     * Ongoing, so it cannot be swiped away while work runs; the bar is determinate, so done 45 of
     * total 90 shows half full.
     */
    public void showProgress(int done, int total) {
        manager.notify(NOTIFICATION_ID, builder(R.string.video_generation_in_progress)
                .setOngoing(true).setProgress(total, done, false).build());
    }

    /**
     * Tapping it opens the child's videos.
     */
    public void showFinished(long childId) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
        // extras, so a tap opens the child of the latest call.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                VideosOfChildActivity.createIntent(context, childId, true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, builder(R.string.video_generation_finished)
                .setAutoCancel(true).setContentIntent(open).build());
    }

    public void showFailed() {
        // Auto-cancel removes it when tapped; it has no content intent.
        manager.notify(NOTIFICATION_ID, builder(R.string.video_generation_failed).setAutoCancel(true).build());
    }

    public void cancelNotification() {
        manager.cancel(NOTIFICATION_ID);
    }
}
