/*
 * Uploads one locally stored attachment file to its record on the server, then rewrites the local
 * attachment row so it carries the server's document id. onRun loads the record, asks the server
 * to create an attachment document, uploads the file body to that document, and only then calls
 * saveAttachment. The transient fields are left out of the persisted job, so they are null until
 * accept injects them.
 */
package cz.gartelix.babyjournal.jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RemoteAttachment;
import cz.gartelix.babyjournal.sync.remote.RecordService;
import cz.gartelix.babyjournal.util.FileBodies;
import cz.gartelix.babyjournal.util.FileUtils;

import retrofit2.Response;

public class CreateAttachmentJob extends BaseSyncJob {

    private final long attachmentId;

    transient RecordService attachmentApi;
    transient JournalRepository journalDatabase;

    private final String type;
    private final String path;
    private final Long recordId;

    public CreateAttachmentJob(String type, long attachmentId, String path, Long recordId, String owner) {
        // Jobs in the same owner group run one after another. The single-instance key is built
        // from type and path, for example "photos" and "/x/a.jpg" give "photos_/x/a.jpg", so at
        // most one job per file and type is queued.
        super(new Params(1).groupBy(owner).requireNetwork().persist().singleInstanceBy(type + "_" + path));
        this.type = type;
        this.attachmentId = attachmentId;
        this.path = path;
        this.recordId = recordId;
    }

    @Override
    public void accept(AppComponent appComponent) {
        super.accept(appComponent);
        appComponent.inject(this);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Log.d("CreateAttach", "onRun: Record read");
        Record record = journalDatabase.getRecord(recordId);
        // A missing record, or one with no server id yet, ends the run without any request, and
        // the job counts as finished.
        if (record != null && record.get_id() != null) {
            RemoteAttachment attachment = new RemoteAttachment();
            attachment.setFileName(FileUtils.getFileName(path));
            Response<CreateDocumentResponse> response = attachmentApi.createAttachment(record.get_id(), type, attachment).execute();
            // The create response is checked before its body is read, because both the upload and
            // the save use the id from that body.
            checkResponse(response);
            checkResponse(attachmentApi.uploadAttachment(response.body().get_id(), type, FileBodies.toRequestBody(path)).execute());
            // The local row changes only after the upload response has passed checkResponse, so a
            // failed upload leaves the local row as it was.
            saveAttachment(response.body().get_id());
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    /**
     * Replaces the local row of this attachment, keyed by attachmentId, with one that also holds
     * docId, in the table chosen by type. A type other than the four cases writes nothing.
     */
    private void saveAttachment(String docId) {
        AttachmentWithFile localAttach = new AttachmentWithFile();
        localAttach.setId(attachmentId);
        localAttach.set_id(docId);
        localAttach.setPath(path);
        switch (type) {
            case "photos":
                this.journalDatabase.deleteRecordPhoto(localAttach);
                this.journalDatabase.insertRecordPhoto(localAttach, recordId);
                break;
            case "sounds":
                this.journalDatabase.deleteRecordSound(localAttach);
                this.journalDatabase.insertRecordSound(localAttach, recordId);
                break;
            case "documents":
                this.journalDatabase.deleteRecordDocument(localAttach);
                this.journalDatabase.insertRecordDocument(localAttach, recordId);
                break;
            case "videos":
                this.journalDatabase.deleteRecordVideo(localAttach);
                this.journalDatabase.insertRecordVideo(localAttach, recordId);
                break;
        }
    }
}
