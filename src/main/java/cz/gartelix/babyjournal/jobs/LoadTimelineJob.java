/*
 * onRun looks up the stored child to get its server id, syncs timeline photos first and records
 * second, and for each record it keeps, syncs the attachments of four kinds and then the newest
 * measurement. Local and server items are paired by the server id (_id); childId is used for every
 * local store call and the server id for every API call. Each server response goes through
 * checkResponse before its body is read, so a failed call ends the run before the success flag is
 * posted. The transient collaborators must be injected before onRun runs.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.events.FlagHolder;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RemoteAttachment;
import cz.gartelix.babyjournal.models.RemoteMeasurement;
import cz.gartelix.babyjournal.models.RemoteRecord;
import cz.gartelix.babyjournal.models.RemoteTimelinePhoto;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.RecordService;
import cz.gartelix.babyjournal.util.FileBodies;
import cz.gartelix.babyjournal.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * Pulls one child's timeline photos and records, with each record's attachments and latest
 * measurement, from the server into the local store. Success or failure is reported as a
 * FlagHolder on resultBus. The injected fields are transient so they are not serialized with the
 * job; accept() fills them again.
 */
public class LoadTimelineJob extends BaseSyncJob {

    /**
     * Local child id, used for the child lookup and for every local store call; the server id is
     * read from the stored child when the job runs.
     */
    private final int childId;

    transient RecordService remoteApi;

    transient JournalRepository localStore;

    transient EventBus resultBus;

    /**
     * Used here to load a record's attachment lists and to delete a whole record.
     */
    transient TimelineRepository recordRemover;

    /**
     * Deletes downloaded files by path; it is called before the matching row is removed.
     */
    transient FileGateway fileRemover;

    transient ChildrenStorage childStore;

    public LoadTimelineJob(int childId, boolean requiresNetwork, String jobGroup) {
        // Priority 10, in the group chosen by the caller. The single-instance key includes
        // childId, so the queue does not hold two waiting loads for the same child.
        // setRequiresNetwork comes after requireNetwork(), so the requiresNetwork argument sets
        // the final network requirement.
        super(new Params(10)
                .groupBy(jobGroup)
                .singleInstanceBy("load_timeline_items_" + childId)
                .requireNetwork()
                .persist()
                .setRequiresNetwork(requiresNetwork));

        this.childId = childId;
    }

    /**
     * super.accept runs first so the base fields are set before this job's own transient fields
     * are injected.
     */
    @Override
    public void accept(AppComponent injector) {
        super.accept(injector);
        injector.inject(this);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Child child = childStore.getChildById(childId);
        // A missing child, or one with no server id, has nothing to pull, so the run posts a
        // failure flag and makes no API call.
        if (child != null && child.get_id() != null) {
            // An exception from either sync skips the success flag below.
            syncTimelinePhotos(child.get_id());
            syncRecords(child.get_id());

            resultBus.post(new FlagHolder(true));
        } else {
            resultBus.post(new FlagHolder(false));
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // A job the queue gives up on still reports failure, so a listener waiting for a
        // FlagHolder always gets one.
        resultBus.post(new FlagHolder(false));
    }

    /**
     * Server records are walked in order and paired with local ones by _id. A removed server
     * record deletes its local match. Any other record updates its match under the local id, or is
     * inserted if there is no match, and only these kept records get their attachments and
     * measurement synced. Example: a server record with _id "a1" that matches local row 7 is
     * written back as row 7.
     */
    private void syncRecords(String remoteChildId) throws IOException, ErrorCodeException, SyncException {
        Response<List<RemoteRecord>> resp = remoteApi.queryRecords(remoteChildId, new JoyQueryParams()).execute();
        List<RemoteRecord> remoteRecords;
        checkResponse(resp);

        remoteRecords = resp.body();
        // Read once before the loop, so rows inserted below are not added to it.
        List<Record> localRecords = localStore.getRecords(childId);
        for (RemoteRecord remoteRecord : remoteRecords) {

            Record newRecord = Record.from(remoteRecord);
            Record oldRecord = findRecord(localRecords, remoteRecord.get_id());

            if (remoteRecord.isRemoved()) {
                if (oldRecord != null) {
                    // The attachment lists are loaded onto oldRecord before it is passed to
                    // deleteRecord.
                    recordRemover.loadRecordAttachments(oldRecord);
                    recordRemover.deleteRecord(oldRecord);
                }
            } else {
                if (oldRecord != null) {
                    // Keeping the local id makes the update hit the existing row instead of adding
                    // one.
                    newRecord.setId(oldRecord.getId());
                    localStore.updateRecord(newRecord, childId);
                } else {
                    // The id returned by the insert must be set here, because attachments and
                    // measurements are stored under newRecord.getId().
                    newRecord.setId(localStore.insertRecord(newRecord, childId));
                }

                syncAttachments(remoteRecord, newRecord);
                syncMeasurements(remoteRecord, newRecord);
            }
        }
    }

    /**
     * Only the last measurement in the server list is stored, and it always goes into the record's
     * first local measurement row. Example: three server measurements and local rows 5 and 9 give
     * an update of row 5 from the server item at index 2. An empty server list leaves local
     * measurements as they are.
     */
    private void syncMeasurements(RemoteRecord remote, Record local) throws IOException, SyncException, ErrorCodeException {
        Response<List<RemoteMeasurement>> resp = remoteApi.queryMeasurements(remote.get_id(), new JoyQueryParams()).execute();
        checkResponse(resp);
        List<RemoteMeasurement> remoteMeasurements = resp.body();
        List<Measurement> localMeasurements;

        if (!remoteMeasurements.isEmpty()) {
            RemoteMeasurement remoteMeasurement = remoteMeasurements.get(remoteMeasurements.size() - 1);
            localMeasurements = localStore.getMeasurements(local.getId());

            Measurement m = Measurement.from(remoteMeasurement);
            m.set_id(remoteMeasurement.get_id());
            if (localMeasurements.isEmpty()) {
                localStore.insertMeasurement(m, local.getId());
            } else {
                m.setId(localMeasurements.get(0).getId());
                localStore.updateMeasurement(m);
            }
        }
    }

    /**
     * Sync logic for one attachment kind. attachmentType is sent to the API and filePrefix goes
     * into the temp file name. Subclasses say where the local list lives and how rows are saved
     * and deleted.
     */
    abstract class AttachmentSync {
        private final String attachmentType;
        private final String filePrefix;

        protected AttachmentSync(String attachmentType, String filePrefix) {
            this.attachmentType = attachmentType;
            this.filePrefix = filePrefix;
        }

        /**
         * The local attachment lists are reloaded first so getAttachments sees what is stored now.
         * Each server attachment is matched by _id: a removed one deletes the local file and row,
         * a new one is downloaded to a temp file and saved, and one already stored is left as it
         * is, with no download.
         */
        void syncAttachments(Record local, String remoteRecordId) throws IOException, ErrorCodeException, SyncException {
            recordRemover.loadRecordAttachments(local);

            Response<List<RemoteAttachment>> resp = remoteApi.queryAttachments(remoteRecordId, attachmentType, new JoyQueryParams()).execute();
            checkResponse(resp);

            for (RemoteAttachment remote : resp.body()) {
                AttachmentWithFile oldAttachment = null;
                // Local attachments with no server id are skipped, since they cannot match.
                for (AttachmentWithFile local_att : getAttachments(local)) {
                    if (local_att.get_id() != null && local_att.get_id().equals(remote.get_id())) {
                        oldAttachment = local_att;
                        break;
                    }
                }
                if (remote.isRemoved()) {
                    if (oldAttachment != null) {
                        fileRemover.deleteFile(oldAttachment.getPath());
                        deleteLocal(oldAttachment);
                    }
                } else {
                    if (oldAttachment == null) {
                        // The download uses the same type string as the query.
                        Response<ResponseBody> downloadResponse = remoteApi.downloadAttachment(remote.get_id(), attachmentType).execute();
                        checkResponse(downloadResponse);
                        ResponseBody body = downloadResponse.body();

                        String ext = FileUtils.getFileExtension(remote.getFileName());
                        // The temp file name carries the kind prefix, such as "_PHOTO", and a
                        // timestamp. The path returned by the write is the one stored.
                        File tmp = FileUtils.createTempFileWithTimestamp(getApplicationContext(), ext, filePrefix);
                        String path = FileBodies.writeBodyToFile(body, tmp);
                        AttachmentWithFile newAttachment = new AttachmentWithFile();
                        newAttachment.setPath(path);
                        newAttachment.set_id(remote.get_id());
                        saveLocal(local, newAttachment);
                    }
                }
            }
        }

        /**
         * Hooks that say where the stored list is read from and how a row is deleted or saved
         * under its record.
         */
        abstract List<? extends AttachmentWithFile> getAttachments(Record local);
        abstract void deleteLocal(AttachmentWithFile attachment);
        abstract void saveLocal(Record local, AttachmentWithFile attachment);
    }

    /**
     * Runs the four kinds in a fixed order: sounds, documents, photos, videos. An exception in one
     * kind skips the kinds after it. Each kind reloads the record's attachments before matching.
     */
    private void syncAttachments(RemoteRecord remote, Record local) throws IOException, SyncException, ErrorCodeException {

        new AttachmentSync("sounds", "_SOUND") {
            @Override
            void deleteLocal(AttachmentWithFile attachment) {
                localStore.deleteRecordSound(attachment);
            }

            @Override
            void saveLocal(Record owner, AttachmentWithFile attachment) {
                localStore.insertRecordSound(attachment, owner.getId());
            }

            @Override
            List<? extends AttachmentWithFile> getAttachments(Record local) {
                return local.getSounds();
            }
        }.syncAttachments(local, remote.get_id());

        new AttachmentSync("documents", "_DOC") {
            @Override
            void deleteLocal(AttachmentWithFile attachment) {
                localStore.deleteRecordDocument(attachment);
            }

            @Override
            void saveLocal(Record owner, AttachmentWithFile attachment) {
                localStore.insertRecordDocument(attachment, owner.getId());
            }

            @Override
            List<? extends AttachmentWithFile> getAttachments(Record local) {
                return local.getDocuments();
            }
        }.syncAttachments(local, remote.get_id());

        new AttachmentSync("photos", "_PHOTO") {
            @Override
            void deleteLocal(AttachmentWithFile attachment) {
                localStore.deleteRecordPhoto(attachment);
            }

            @Override
            void saveLocal(Record owner, AttachmentWithFile attachment) {
                localStore.insertRecordPhoto(attachment, owner.getId());
            }

            @Override
            List<? extends AttachmentWithFile> getAttachments(Record local) {
                return local.getRecordPhotos();
            }
        }.syncAttachments(local, remote.get_id());

        new AttachmentSync("videos", "_VIDEO") {
            @Override
            void deleteLocal(AttachmentWithFile attachment) {
                localStore.deleteRecordVideo(attachment);
            }

            @Override
            void saveLocal(Record owner, AttachmentWithFile attachment) {
                localStore.insertRecordVideo(attachment, owner.getId());
            }

            @Override
            List<? extends AttachmentWithFile> getAttachments(Record local) {
                return local.getVideos();
            }
        }.syncAttachments(local, remote.get_id());
    }

    /**
     * Linear search by server id. Local records without one never match, and the first match wins.
     */
    private Record findRecord(List<Record> localRecords, String remote_id) {
        for (Record local : localRecords) {
            if (local.get_id() != null && local.get_id().equals(remote_id)) {
                return local;
            }
        }
        return null;
    }

    /**
     * Removed server photos delete their local match; every other photo is updated or downloaded.
     * The local list is read once, before the loop.
     */
    private void syncTimelinePhotos(String remoteChildId) throws IOException, ErrorCodeException, SyncException {

        Response<List<RemoteTimelinePhoto>> resp = remoteApi.queryTimelinePhotos(remoteChildId, new JoyQueryParams()).execute();
        checkResponse(resp);
        List<RemoteTimelinePhoto> remoteTimelinePhotos = resp.body();
        List<TimelinePhoto> localTimelinePhotos = localStore.getTimelinePhotos(childId);

        for (RemoteTimelinePhoto remote : remoteTimelinePhotos) {
            if (remote.isRemoved()) {
                deleteTimelinePhoto(localTimelinePhotos, remote);
            } else {
                syncTimelinePhoto(localTimelinePhotos, remote);
            }
        }
    }

    /**
     * A photo that is already stored keeps its local id and file path, so only its fields are
     * updated and nothing is downloaded.
     */
    private void syncTimelinePhoto(List<TimelinePhoto> localTimelinePhotos, RemoteTimelinePhoto remote) throws IOException, ErrorCodeException, SyncException {
        TimelinePhoto newTimelinePhoto = TimelinePhoto.from(remote);
        TimelinePhoto oldTimelinePhoto = findTimelinePhoto(remote.get_id(), localTimelinePhotos);
        if (oldTimelinePhoto != null) {
            newTimelinePhoto.setId(oldTimelinePhoto.getId());
            newTimelinePhoto.setPath(oldTimelinePhoto.getPath());
            localStore.updateTimelinePhoto(newTimelinePhoto);
        } else {
            Response<ResponseBody> resp = remoteApi.downloadTimelinePhoto(remote.get_id()).execute();
            // a 500 response carrying error code 100 skips this photo; its error body is read once
            JoyResponse error = resp.code() == 500 ? parseErrorBody(resp) : null;
            // A skipped photo is not stored, so the next run tries to download it again.
            if (error != null && error.getCode() == 100)
                return;
            // Any other code in a 500 body becomes an ErrorCodeException. If parseErrorBody
            // returns null, the response falls through to checkResponse.
            if (error != null) throw new ErrorCodeException(error.getCode());
            checkResponse(resp);

            String ext = FileUtils.getFileExtension(remote.getPhotoFileName());
            // The file name gets the "IMG_" prefix and the extension of the server file name.
            String path = writeBodyToTempFile(resp.body(), ext, "IMG_");
            newTimelinePhoto.setPath(path);
            localStore.insertTimelinePhoto(newTimelinePhoto, childId);
        }
    }

    /**
     * The file is deleted first, then the row. A server photo with no local match needs nothing
     * done.
     */
    private void deleteTimelinePhoto(List<TimelinePhoto> localTimelinePhotos, RemoteTimelinePhoto remote) {
        TimelinePhoto oldTimelinePhoto = findTimelinePhoto(remote.get_id(), localTimelinePhotos);
        if (oldTimelinePhoto != null) {
            fileRemover.deleteFile(oldTimelinePhoto.getPath());
            localStore.deleteTimelinePhoto(oldTimelinePhoto);
        }
    }

    /**
     * Same matching as findRecord: a linear search by server id that skips local photos without
     * one.
     */
    private TimelinePhoto findTimelinePhoto(String remote_id, List<TimelinePhoto> localPhotos) {
        for (TimelinePhoto local : localPhotos) {
            if (local.get_id() != null && local.get_id().equals(remote_id)) {
                return local;
            }
        }
        return null;
    }
}
