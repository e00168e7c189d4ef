/*
 * Keeps children in the local store and mirrors changes to the server through background jobs.
 * Writes go to childDao first, then a job is added to jobManager unless syncDisabled is set or the
 * child is a demo child. Deleting a child also removes its main photo file and, through
 * timelineRepository, its records and timeline photos. observeChildren rebuilds the list, purges
 * children flagged as removed and keeps an in-memory childCount, and markDirty makes the next such
 * call queue a reload first.
 */
package cz.gartelix.babyjournal.child;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.jobs.LoadChildrenJob;
import cz.gartelix.babyjournal.jobs.RemoveChildJob;
import cz.gartelix.babyjournal.jobs.SyncChildJob;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.util.TimeUtils;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * Repository for persistence of children.
 */

public class ChildStore implements ChildRepository {
    private final ChildrenStorage childDao;
    private final FileGateway fileStorage;
    private final TimelineRepository timelineRepository;
    private final JobManager jobManager;
    /**
     * Not final: setSyncDisabled may flip it at any time, and saveChild, observeChildren,
     * deleteChild and the syncAllChildren subscriber read it when they run, so it gates every job
     * this class queues.
     */
    private boolean syncDisabled;

    public ChildStore(ChildrenStorage childDao, FileGateway fileStorage,
                      TimelineRepository timelineRepository, JobManager jobManager, boolean syncDisabled) {
        this.childDao = childDao;
        this.fileStorage = fileStorage;
        this.timelineRepository = timelineRepository;
        this.jobManager = jobManager;
        this.syncDisabled = syncDisabled;
    }

    public void setSyncDisabled(boolean syncDisabled) {
        this.syncDisabled = syncDisabled;
    }

    /**
     * Set by markDirty. The next observeChildren call made with syncDisabled false passes one
     * LoadChildrenJob to jobManager and clears this flag.
     */
    boolean dirty = false;

    @Override
    public void markDirty() {
        dirty = true;
    }

    private int childCount = 0; // isn't persisted

    /**
     * Size of the last list an observeChildren subscription produced, lowered by one on each
     * deleteChild; it is zero until such a list arrives.
     */
    @Override
    public int getChildCount() {
        return childCount;
    }

    @Override
    public void saveChild(Child child) {
        // The first upsert stores the child and yields its id, so a new child has one before the
        // job below is built from child.getId().
        child.setId(childDao.upsertChild(child).getId());
        if (syncDisabled || DemoChildManager.isDemoChild(child)) return;

        // This second upsert only persists the pending flag; demo children and sync-disabled saves
        // return before it and are never marked pending.
        child.setPending(true);
        childDao.upsertChild(child);
        jobManager.addJobInBackground(new SyncChildJob(child.getId(), "child"));
    }

    @Override
    public Child getChild(long childId) {
        return childDao.getChildById(childId);
    }

    @Override
    public Observable<List<Child>> observeChildren() {
        // The reload job is queued when this method is called, not on subscription; while sync is
        // disabled dirty stays set, so a later enabled call still queues it.
        if (!syncDisabled && dirty) {
            LoadChildrenJob loadChildJob = new LoadChildrenJob(false, "child", true);
            jobManager.addJobInBackground(loadChildJob);
            dirty = false;
        }

        // The operators run only once the result is subscribed: each emitted list is flattened,
        // children flagged removed have their data deleted as a side effect and are dropped, and
        // the rest are gathered again with toList, whose size becomes childCount.
        return childDao
            .observeChildren()
                .flatMap(new Func1<List<Child>, Observable<Child>>() {
                    @Override
                    public Observable<Child> call(List<Child> children) {
                        return Observable.from(children);
                    }
                })
                .doOnNext(new rx.functions.Action1<Child>() {
                    @Override
                    public void call(Child child) {
                        deleteIfRemoved(child);
                    }

                    public void deleteIfRemoved(Child child) {
                        if (child.isRemoved()) {
                            deleteChildData(child);
                        }
                    }
                })
                .filter(new Func1<Child, Boolean>() {
                    @Override
                    public Boolean call(Child child) {
                        return !child.isRemoved();
                    }
                })
            .toList()
                .doOnNext(new rx.functions.Action1<List<Child>>() {
                    @Override
                    public void call(List<Child> children) {
                        updateChildCount(children);
                    }

                    public void updateChildCount(List<Child> children) {
                        childCount = children.size();
                    }
                });
    }

    @Override
    public void deleteChild(Child child) {
        deleteChildData(child);
        // Local data is removed either way; the server is told only when sync is enabled and the
        // child has a server id (get_id).
        if (!syncDisabled && child.get_id() != null) {
            jobManager.addJobInBackground(new RemoveChildJob(child));
        }
        childCount--;
    }

    @Override
    public void markFacePhotoNotified(long childId) {
        Child child = childDao.getChildById(childId);
        child.setChildLastTimeNotifiedAboutFacePhoto(TimeUtils.currentTimeSeconds());
        childDao.upsertChild(child);
    }

    @Override
    public boolean hasChildren() {
        // True only when a child with id 1 is stored; the number of children plays no part.
        return childDao.getChildById(1) != null;
    }

    @Override
    public void syncAllChildren() {
        // Each list the DAO emits while this subscription lives queues one SyncChildJob per
        // eligible child; syncDisabled and the demo check are read per child at emission time.
        childDao
            .observeChildren()
                .flatMap(new Func1<List<Child>, Observable<Child>>() {
                    @Override
                    public Observable<Child> call(List<Child> children) {
                        return Observable.from(children);
                    }
                })
                .subscribe(new rx.functions.Action1<Child>() {
                    @Override
                    public void call(Child child) {
                        syncChild(child);
                    }

                    public void syncChild(Child child) {
                        if (syncDisabled || DemoChildManager.isDemoChild(child)) return;
                        jobManager.addJobInBackground(new SyncChildJob(child.getId(), "sync_of_all_data_group"));
                    }
                });
    }

    /**
     * Files and timeline rows go first, and the child row is removed last by childDao.removeChild.
     */
    private void deleteChildData(Child child) {
        fileStorage.deleteFile(child.getMainPhotoPath());
        // The stored records and timeline photos (the lists below are filled only on loaded children).
        timelineRepository.deleteAllRecords((int) child.getId());
        // Like the call above, this narrows the child id to int to fit TimelineRepository's int
        // parameters.
        timelineRepository.deleteTimelinePhotosOfChild((int) child.getId());

        if (child.getRecords() != null) {
            for (Record record : child.getRecords()) {
                timelineRepository.deleteRecord(record);
            }
        }

        if (child.getTimelinePhotos() != null) {
            for (TimelinePhoto photo : child.getTimelinePhotos()) {
                timelineRepository.deleteTimelinePhoto(photo, child);
            }
        }

        childDao.removeChild(child);
    }
}
