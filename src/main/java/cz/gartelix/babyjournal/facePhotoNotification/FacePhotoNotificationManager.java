/*
 * Decides which children are due a face-photo reminder and passes each of them to the
 * FacePhotoNotification it was given. checkNotifications subscribes to the repository's children
 * and calls showNotification for each child whose interval has passed since its last-notified
 * time. delayNotification asks the repository to mark the child as notified, which restarts that
 * child's interval. Time comes from currentTimeSeconds, so a subclass can supply a fixed clock.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.models.Child;

import java.util.List;

import rx.functions.Action1;

public class FacePhotoNotificationManager {



    private final FacePhotoNotification notification;
    private final ChildRepository childRepository;

    public FacePhotoNotificationManager(FacePhotoNotification notification,
                                        ChildRepository childRepository) {
        this.notification = notification;
        this.childRepository = childRepository;
    }

    /**
     * Returns seconds, the same unit as the last-notified timestamp it is compared with.
     */
    protected long currentTimeSeconds() {
        return TimeUtils.currentTimeSeconds();
    }

    public void delayNotification(long childId) {
        childRepository.markFacePhotoNotified(childId);
    }

    public void checkNotifications() {
        childRepository.observeChildren().subscribe(new Action1<List<Child>>() {
            @Override
            public void call(List<Child> children) {
                checkChildren(children);
            }

            public void checkChildren(List<Child> children) {
                // A null emission is skipped, and no child is notified.
                if (children != null) {
                    for (Child child : children) {
                        if (needsNotification(child)) {
                            notifyChild(child);
                        }
                    }
                }
            }
        });
    }

    private boolean needsNotification(Child child) {
        // -1 turns reminders off for this child, so no interval is computed.
        if (child.getFacePhotoNotification() == -1) {
            return false;
        }
        // notification interval is stored in days, timestamps are in seconds
        int intervalSeconds = child.getFacePhotoNotification() * 60 * 60 * 24;
        // The test is strictly after: with 7 days (604800 seconds) and a last notice at second
        // 1000, a check at 605800 is not due but one at 605801 is.
        return child.getUserChildLastTimeNotifiedAboutFacePhoto() + intervalSeconds < currentTimeSeconds();
    }

    private void notifyChild(Child child) {
        notification.showNotification(child);
    }
}
