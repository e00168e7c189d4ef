package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.events.RecordHolder;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.storage.JournalRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * Clears the pending flag on one stored record and passes the updated record to resultBus in a
 * RecordHolder. Makes no network call.
 */
public class MarkRecordSyncedJob extends BaseSyncJob {
    private final long recordId;
    private final long childId;

    transient JournalRepository recordStore;

    transient EventBus resultBus;

    /**
     * Priority 1. Both ids are local ones.
     */
    public MarkRecordSyncedJob(long recordId, long childId, String jobGroup) {
        super(new Params(1)
                .groupBy(jobGroup)
                .requireNetwork()
                .persist());
        this.recordId = recordId;
        this.childId = childId;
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
        Record record = recordStore.getRecord(recordId);
        // A record deleted while this job waited leaves nothing to mark.
        if (record != null) {
            record.setPending(false);
            // The write goes under the childId given to the constructor.
            recordStore.updateRecord(record, childId);
            resultBus.post(new RecordHolder(record));
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }
}
