/*
 * Contract for showing the face-photo reminder for a single child.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import cz.gartelix.babyjournal.models.Child;

public interface FacePhotoNotification  {
    void showNotification(Child child);
}
