/*
 * Contract for storing, reading, observing and deleting children, plus marking the list stale,
 * counting children, recording face-photo notices and queuing a server sync.
 */
package cz.gartelix.babyjournal.child;

import cz.gartelix.babyjournal.models.Child;

import java.util.List;

import rx.Observable;

public interface ChildRepository {

    void saveChild(Child child);

    Child getChild(long childId);

    Observable<List<Child>> observeChildren();

    void deleteChild(Child child);

    void markFacePhotoNotified(long childId);

    boolean hasChildren();

    int getChildCount();

    void syncAllChildren();

    void markDirty();

}
