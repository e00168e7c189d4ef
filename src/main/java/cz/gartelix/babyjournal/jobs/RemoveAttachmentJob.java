/*
 * Asks the server to mark one attachment removed. It sends a RemoteAttachment whose only set field
 * is the removed flag, addressed by the attachment's server id and its type. The job runs in the
 * "timeline" group and touches no local storage.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.RemoteAttachment;
import cz.gartelix.babyjournal.sync.remote.RecordService;

public class RemoveAttachmentJob extends BaseSyncJob {
    private final String childId;
    private final AttachmentWithFile attachment;
    /**
     * Holds the record id; onRun does not read it.
     */
    private final long timestamp;

    transient RecordService remoteApi;

    /**
     * Priority 1. childId keeps the attachment type (such as "photos") and timestamp the local
     * record id; the fields keep the names under which queued jobs are stored.
     */
    public RemoveAttachmentJob(String attachmentType, AttachmentWithFile attachment, long recordId) {
        super(new Params(1)
                .groupBy("timeline")
                .requireNetwork()
                .persist());
        this.childId = attachmentType;
        this.attachment = attachment;
        this.timestamp = recordId;
    }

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
        RemoteAttachment remote = new RemoteAttachment();
        remote.setRemoved(true);
        // The response is only checked; its body is not used.
        checkResponse(remoteApi.updateAttachment(attachment.get_id(), childId, remote).execute());
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }
}
