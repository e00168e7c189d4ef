/*
 * Stores a child's journal records, their measurements and file attachments, and timeline photos
 * in the local journal database, and queues background jobs that mirror each change to the server.
 * Saving writes rows first so every item has a local id, then queues jobs keyed by that id and a
 * reason string. Deleting removes files, then rows, and queues a delete job only for items that
 * carry a server id (get_id). getTimelineItems merges records and timeline photos into one sorted
 * list, and syncAllTimeline saves again every item not yet on the server.
 */
package cz.gartelix.babyjournal.data.local;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.jobs.CreateAttachmentJob;
import cz.gartelix.babyjournal.jobs.DeleteRecordJob;
import cz.gartelix.babyjournal.jobs.DeleteTimelinePhotoJob;
import cz.gartelix.babyjournal.jobs.LoadTimelineJob;
import cz.gartelix.babyjournal.jobs.MarkRecordSyncedJob;
import cz.gartelix.babyjournal.jobs.MeasurementJob;
import cz.gartelix.babyjournal.jobs.RecordJob;
import cz.gartelix.babyjournal.jobs.RemoveAttachmentJob;
import cz.gartelix.babyjournal.jobs.TimelinePhotoJob;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Document;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * Implementation of repository for timeline.
 * Consists of child timeline and timeline photos.
 */

public class TimelineStore implements TimelineRepository {
    private final FileGateway fileStorage;
    private final JobManager jobManager;
    private final ChildrenStorage childDao;
    final JournalRepository journalDao;

    public TimelineStore(JournalRepository journalDao, FileGateway fileStorage, JobManager jobManager,
                         ChildrenStorage childDao) {
        this.journalDao = journalDao;
        this.fileStorage = fileStorage;
        this.jobManager = jobManager;
        this.childDao = childDao;
    }

    // timeline (journal) services

    public void saveRecordWithReason(final Record record, long childId, final String reason) {
        // Records of demo children are saved locally only: pending stays unset and no record,
        // measurement or attachment job below is queued. The reason string is passed unchanged to
        // every job.
        boolean pending = !DemoChildManager.isDemoChild(childDao.getChildById(childId));
        if (pending) {
            record.setPending(true);
        }

        long recordId;
        // An id of zero or less means the record has no row yet. A new record always gets a
        // measurement row, even with no measurements; for example insertRecord returns 12,
        // insertMeasurement(new Measurement(), 12) returns 40, and the record's first measurement
        // takes id 40 so the update below fills row 40 with its values.
        if (record.getId() <= 0) {
            recordId = journalDao.insertRecord(record, childId);
            record.setId(recordId);

            long measurementId = journalDao.insertMeasurement(new Measurement(), recordId);

            if (record.getMeasurements() != null && record.getMeasurements().size() != 0) {
                record.getMeasurements().get(0).setId(measurementId);
            }
        }
        else {
            recordId = record.getId();
            journalDao.updateRecord(record, childId);
        }

        if (pending) {
            // The record job is queued before the measurement and attachments are written,
            // carrying only the record id and child id.
            jobManager.addJobInBackground(new RecordJob(record.getId(), childId, reason));
        }

        // Only the first measurement in the list is stored or queued.
        if (record.getMeasurements() != null && !record.getMeasurements().isEmpty()) {
            final Measurement measurement = record.getMeasurements().get(0);
            // A record without a measurement row yet (e.g. one from the server) gets one now.
            if (measurement.getId() <= 0) {
                measurement.setId(journalDao.insertMeasurement(measurement, recordId));
            } else {
                journalDao.updateMeasurement(measurement);
            }

            if (pending) {
                jobManager.addJobInBackground(new MeasurementJob(measurement, record.getId(), reason));
            }
        }

        // Each AttachmentSaver below binds the insert and delete DAO calls for one attachment
        // kind; the kind string goes to the create and remove jobs, and recordId becomes parentId.
        new AttachmentSaver(recordId, pending, reason, "photos") {
            @Override
            long insertAttachment(AttachmentWithFile attachmentWithFile) {
                return journalDao.insertRecordPhoto(attachmentWithFile, parentId);
            }

            @Override
            void deleteAttachment(AttachmentWithFile attachmentWithFile) {
                journalDao.deleteRecordPhoto(attachmentWithFile);
            }
        }.saveAttachments(record.getRecordPhotos());

        new AttachmentSaver(recordId, pending, reason, "sounds") {
            @Override
            long insertAttachment(AttachmentWithFile attachmentWithFile) {
                return journalDao.insertRecordSound(attachmentWithFile, parentId);
            }

            @Override
            void deleteAttachment(AttachmentWithFile attachmentWithFile) {
                journalDao.deleteRecordSound(attachmentWithFile);
            }
        }.saveAttachments(record.getSounds());

        new AttachmentSaver(recordId, pending, reason, "videos") {
            @Override
            long insertAttachment(AttachmentWithFile attachmentWithFile) {
                return journalDao.insertRecordVideo(attachmentWithFile, parentId);
            }

            @Override
            void deleteAttachment(AttachmentWithFile attachmentWithFile) {
                journalDao.deleteRecordVideo(attachmentWithFile);
            }
        }.saveAttachments(record.getVideos());

        new AttachmentSaver(recordId, pending, reason, "documents") {
            @Override
            long insertAttachment(AttachmentWithFile attachmentWithFile) {
                return journalDao.insertRecordDocument(attachmentWithFile, parentId);
            }

            @Override
            void deleteAttachment(AttachmentWithFile attachmentWithFile) {
                journalDao.deleteRecordDocument(attachmentWithFile);
            }
        }.saveAttachments(record.getDocuments());

        // Added last, after every job queued above, and whether or not the record is pending, so
        // demo-child records get it too.
        jobManager.addJobInBackground(new MarkRecordSyncedJob(recordId, childId, reason));
    }

    @Override
    public void saveRecord(Record record, long childId) {
        saveRecordWithReason(record, childId, "timeline");
    }

    @Override
    public List<TimelinePhoto> getTimelinePhotos(long childId) {
        return journalDao.getTimelinePhotos(childId);
    }

    @Override
    public void saveTimelinePhoto(TimelinePhoto timelinePhoto, long childId) {
        saveTimelinePhotoWithReason(timelinePhoto, childId, "timeline");
    }

    public void saveTimelinePhotoWithReason(TimelinePhoto timelinePhoto, long childId, String reason) {
        // Id zero or less means a new row; the returned id is written back so the job below can
        // refer to it.
        if (timelinePhoto.getId() <= 0) {
            long timelinePhotoId = journalDao.insertTimelinePhoto(timelinePhoto, childId);
            timelinePhoto.setId(timelinePhotoId);
        }
        else {
            journalDao.updateTimelinePhoto(timelinePhoto);
        }

        Child child = childDao.getChildById(childId);
        // Unlike records, a timeline photo is queued only when its child already has a server id
        // and is not a demo child; the second update persists the pending flag set just before it.
        if (child.get_id() != null && !DemoChildManager.isDemoChild(child)) {
            timelinePhoto.setPending(true);
            journalDao.updateTimelinePhoto(timelinePhoto);

            jobManager.addJobInBackground(new TimelinePhotoJob(timelinePhoto.getId(), childId, reason));
        }
    }

    @Override
    public void deleteTimelinePhoto(TimelinePhoto timelinePhoto, Child child) {
        // File and row go first; the server delete job is queued only for photos with a server id
        // that belong to a non-demo child.
        fileStorage.deleteFile(timelinePhoto.getPath());
        journalDao.deleteTimelinePhoto(timelinePhoto);

        if (timelinePhoto.get_id() != null && !DemoChildManager.isDemoChild(child)) {
            jobManager.addJobInBackground(new DeleteTimelinePhotoJob(timelinePhoto));
        }
    }

    @Override
    public Observable<List<TimelineItem>> getTimelineItems(long childId, final int type) {
        // The list is built when this method is called and wrapped with just, so subscribers get
        // one snapshot. A type of -1 takes every record plus every timeline photo; any other value
        // is a category code checked by matchesFilter, and timeline photos are then left out.
        List<TimelineItem> timelineItems = new ArrayList<>();
        List<Record> records = journalDao.getRecords(childId);

        for (Record record : records) {
            // Attachments are loaded before filtering because matchesFilter calls isEmpty on these
            // lists.
            loadRecordAttachments(record);

            // Category codes here are 0 documents, 1 record photos, 2 sounds, 3 measurements and 4
            // videos. For type 1 and a record with two photos, the checks for 0 and 3 fail, the
            // check for 1 passes, and the record is added once.
            if (type == -1) {
                timelineItems.add(TimelineItem.from(record));
            } else if (matchesFilter(type, 0, record.getDocuments()) ||
                       matchesFilter(type, 3, record.getMeasurements()) ||
                       matchesFilter(type, 1, record.getRecordPhotos()) ||
                       matchesFilter(type, 4, record.getVideos()) ||
                       matchesFilter(type, 2, record.getSounds())) {
                timelineItems.add(TimelineItem.from(record));
            }
        }

        if (type == -1) {
            List<TimelinePhoto> timelinePhotos = journalDao.getTimelinePhotos(childId);
            for (TimelinePhoto timelinePhoto : timelinePhotos) {
                timelineItems.add(TimelineItem.from(timelinePhoto));
            }
        }

        // Ordering comes from TimelineItem's own compareTo, as Collections.sort needs.
        Collections.sort(timelineItems);
        return Observable.<List<TimelineItem>>just(timelineItems);
    }

    @Override
    public void loadRecordAttachments(Record record) {
        // Each of the five lists is replaced by a fresh DAO query keyed by the record id,
        // discarding whatever lists the record held before.
        record.setRecordPhotos(journalDao.getRecordPhotos(record.getId()));
        record.setSounds(journalDao.getSounds(record.getId()));
        record.setMeasurements(journalDao.getMeasurements(record.getId()));
        record.setVideos(journalDao.getVideos(record.getId()));
        record.setDocuments(journalDao.getDocuments(record.getId()));
    }

    @Override
    public void deleteRecord(Record record) {
        // Expects all five attachment lists to be non-null, as loadRecordAttachments leaves them;
        // a null list makes the for-each throw NullPointerException. Each file is removed before
        // its row; measurements have no file.
        for (RecordPhoto photo : record.getRecordPhotos()) {
            fileStorage.deleteFile(photo.getPath());
            journalDao.deleteRecordPhoto(photo);
        }

        for (Video video : record.getVideos()) {
            fileStorage.deleteFile(video.getPath());
            journalDao.deleteRecordVideo(video);
        }

        for (Sound sound : record.getSounds()) {
            fileStorage.deleteFile(sound.getPath());
            journalDao.deleteRecordSound(sound);
        }

        for (Measurement measurement : record.getMeasurements()) {
            journalDao.deleteMeasurement(measurement);
        }

        for (Document document : record.getDocuments()) {
            fileStorage.deleteFile(document.getPath());
            journalDao.deleteRecordDocument(document);
        }

        // Only records with a server id get a delete job, keyed by that id; the local record row
        // is removed last, after its attachments.
        if (record.get_id() != null) {
            jobManager.addJobInBackground(new DeleteRecordJob(record.get_id()));
        }

        journalDao.deleteRecord(record);
    }

    @Override
    public void deleteAllRecords(int childId) {
        // Attachments are loaded first so deleteRecord finds non-null lists and removes the files
        // too.
        List<Record> records = journalDao.getRecords(childId);
        for (Record record : records) {
            loadRecordAttachments(record);
            deleteRecord(record);
        }
    }

    @Override
    public void deleteTimelinePhotosOfChild(int childId) {
        for (TimelinePhoto timelinePhoto : getTimelinePhotos(childId)) {
            // deleteTimelinePhoto needs a Child only for its demo check, so a bare one with just
            // the id is built per photo.
            Child child = new Child();
            child.setId(childId);
            deleteTimelinePhoto(timelinePhoto, child);
        }
    }

    @Override
    public void deleteChildTimeline(int childId) {
        // Deletes nothing locally; it only queues a LoadTimelineJob for the child.
        LoadTimelineJob loadTimelineJob = new LoadTimelineJob(childId, false, "timeline");
        jobManager.addJobInBackground(loadTimelineJob);
    }

    @Override
    public void syncAllTimeline() {
        // Each list the DAO emits while this subscription lives starts a pass over every non-demo
        // child.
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
                        syncChildTimeline(child);
                    }

                    public void syncChildTimeline(Child child) {
                        if (DemoChildManager.isDemoChild(child)) return;

                        List<Record> records = journalDao.getRecords(child.getId());
                        for (Record record : records) {
                            // A record without a server id is reloaded with its attachments and
                            // saved again, which queues its record, measurement and attachment
                            // jobs under the reason sync_of_all_data_group.
                            if (record.get_id() == null) {
                                loadRecordAttachments(record);
                                saveRecordWithReason(record, child.getId(), "sync_of_all_data_group");
                            }
                        }

                        List<TimelinePhoto> timeline = journalDao.getTimelinePhotos(child.getId());
                        for (TimelinePhoto photo : timeline) {
                            // These jobs are queued directly, not through
                            // saveTimelinePhotoWithReason, so no pending flag is set and the
                            // child's server id is not checked.
                            if (photo.get_id() == null) {
                                jobManager.addJobInBackground(new TimelinePhotoJob(photo.getId(), child.getId(), "sync_of_all_data_group"));
                            }
                        }
                    }
                });
    }

    @Override
    public List<Record> getRecords(long childId) {
        // Only measurements are filled in here; the other attachment lists are left as the DAO
        // returned them.
        List<Record> records = journalDao.getRecords(childId);
        for (Record record : records) {
            record.setMeasurements(journalDao.getMeasurements(record.getId()));
        }

        return records;
    }

    @Override
    public int countRecords(long childId) {
        return journalDao.getRecords(childId).size();
    }

    @Override
    public int countTimelinePhotos(long childId) {
        return getTimelinePhotos(childId).size();
    }

    private boolean matchesFilter(int tabCategory, int checkedCategory, List<?> attachments) {
        // True only when the requested category is the one being checked and the list is
        // non-empty; for measurements (3) the first one must also hold a value, so
        // matchesFilter(3, 3, [the empty row saveRecordWithReason inserts]) returns false.
        if (tabCategory == checkedCategory && !attachments.isEmpty()) {
            if (tabCategory == 3) {
                return ((Measurement) attachments.get(0)).isSetAtLeastOneMeasurementValue();
            }

            return true;
        }

        return false;
    }

    /**
     * Inner rather than static so subclasses reach the store's jobManager and fileStorage; each
     * instance handles one attachment kind for one parent record.
     */
    abstract class AttachmentSaver {
        protected final long parentId;
        private final boolean pending;
        private final String reason, kind;

        protected AttachmentSaver(long parentId, boolean pending, String reason, String kind) {
            this.parentId = parentId;
            this.pending = pending;
            this.reason = reason;
            this.kind = kind;
        }

        public void saveAttachments(List<? extends AttachmentWithFile> attachments) {
            // A null list is skipped without error.
            if (attachments != null) {
                for (AttachmentWithFile attachmentWithFile : attachments) {
                    if (attachmentWithFile.getId() <= 0) { // not stored in the database yet
                        long objectId = insertAttachment(attachmentWithFile);
                        attachmentWithFile.setId(objectId);
                    }

                    // A null get_id means the server lacks this attachment, so only those get a
                    // create job, and only for pending records.
                    boolean isNewAttachment = attachmentWithFile.get_id() == null;
                    if (pending && isNewAttachment) {
                        jobManager.addJobInBackground(new CreateAttachmentJob(kind, attachmentWithFile.getId(), attachmentWithFile.getPath(), parentId, reason));
                    }

                    // the file is missing on the device
                    if (!fileStorage.fileExists(attachmentWithFile.getPath())) {
                        deleteAttachment(attachmentWithFile);

                        // The local row is deleted either way; the server is asked to remove it
                        // only when it has a server id.
                        if (attachmentWithFile.get_id() != null) {
                            jobManager.addJobInBackground(new RemoveAttachmentJob(kind, attachmentWithFile, parentId));
                        }
                    }
                }
            }
        }

        abstract long insertAttachment(AttachmentWithFile attachmentWithFile);

        abstract void deleteAttachment(AttachmentWithFile attachmentWithFile);
    }
}
