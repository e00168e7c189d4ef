/*
 * Syncs one journal record to the server. A record with a remote id is updated; one without is
 * created under its child's remote id and given the returned id. In every run that finds the
 * record, it is saved back through updateRecord with the child id, whether or not anything was
 * sent.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RemoteRecord;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public class RecordJob extends BaseSyncJob {

    transient RecordService recordApi;

    transient JournalRepository recordStore;

    transient EventBus resultBus;

    transient ChildrenStorage childStore;

    private final long recordId;
    private final long childId;

    public RecordJob(long recordId, long childId, String groupId) {
        // Jobs sharing groupId run one at a time, and at most one job per record id is queued; the
        // job is persisted.
        super(new Params(1)
                .groupBy(groupId)
                .requireNetwork()
                .persist()
                .singleInstanceBy("record_" + recordId));
        this.recordId = recordId;
        this.childId = childId;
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
        Record record = recordStore.getRecord(recordId);
        if (record != null) {
            RemoteRecord queuedRecord = RemoteRecord.from(record);
            // RemoteRecord is built before this check, so the update and the create send the same
            // payload.
            if (record.get_id() != null) {
                Response<?> updateRecordResp = recordApi
                        .updateRecord(queuedRecord, record.get_id())
                        .execute();
                checkResponse(updateRecordResp);
            } else {
                // If the child is missing, get_id throws NullPointerException, which the base
                // class cancels.
                Child child = childStore.getChildById(childId);
                String childRemoteId = child.get_id();
                // A child not yet on the server leaves the record without a remote id; the record
                // is still saved below.
                if (childRemoteId != null) {
                    Response<CreateDocumentResponse> createRecordResp = recordApi
                            .createRecord(childRemoteId, queuedRecord)
                            .execute();
                    checkResponse(createRecordResp);

                    String remoteId = createRecordResp.body().get_id();
                    record.set_id(remoteId);
                }
            }
            recordStore.updateRecord(record, childId);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

}
