/*
 * Queue job that removes a journal record on the server by sending an update with only the removed
 * flag set, then lets checkResponse judge the reply. recordId is its only own state, and its
 * service fields are refilled through accept.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.RemoteRecord;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import retrofit2.Response;

public class DeleteRecordJob extends BaseSyncJob {

    private final String recordId;

    /**
     * These are transient, so persisting the job keeps only recordId, and accept must run before
     * onRun to set them.
     */
    transient RecordService recordApi;
    transient JournalRepository recordRepository;

    public DeleteRecordJob(String recordId) {
        // The shared "timeline" group runs it one at a time with other timeline jobs such as
        // DeleteTimelinePhotoJob, and it waits for network.
        super(new Params(1).groupBy("timeline").requireNetwork().persist());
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
        // A new RemoteRecord with only removed set sends a removal flag, not a delete request.
        RemoteRecord remoteRecord = new RemoteRecord();
        remoteRecord.setRemoved(true);
        Response<?> response = recordApi.updateRecord(remoteRecord, recordId).execute();
        checkResponse(response);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }
}
