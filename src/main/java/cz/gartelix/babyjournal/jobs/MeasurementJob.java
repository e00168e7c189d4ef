/*
 * Sends one measurement to the server under its record's remote id. If the measurement already has
 * a remote id, it updates the remote copy; otherwise it creates one and stores the returned id
 * locally. Unlike the other jobs, the measurement object itself is held in the job, and nothing is
 * posted when the run finishes.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RemoteMeasurement;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import retrofit2.Response;

public class MeasurementJob extends BaseSyncJob {

    transient RecordService measurementApi;
    transient JournalRepository recordStore;

    /**
     * Not transient, so it is persisted with the job. The values sent are the ones it had at queue
     * time, not values read again from storage.
     */
    private final Measurement measurement;
    private final long recordId;

    public MeasurementJob(Measurement measurement, long recordId, String groupId) {
        // There is no single-instance key, so queuing the same measurement twice gives two jobs,
        // which run one at a time within the group.
        super(new Params(1)
                .groupBy(groupId)
                .requireNetwork()
                .persist());
        this.measurement = measurement;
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
        RemoteMeasurement remoteMeasurement = RemoteMeasurement.from(measurement);
        Record record = recordStore.getRecord(recordId);
        // Without a stored record or a record remote id, the run ends with nothing sent, so the
        // measurement is not retried.
        if (record != null && record.get_id() != null) {
            if (measurement.get_id() != null) {
                Response<?> updateMeasurementResp = measurementApi
                        .updateMeasurement(measurement.get_id(), remoteMeasurement)
                        .execute();
                checkResponse(updateMeasurementResp);
            } else {
                Response<CreateDocumentResponse> createMeasurementResp = measurementApi
                        .createMeasurement(remoteMeasurement, record.get_id())
                        .execute();
                checkResponse(createMeasurementResp);
                measurement.set_id(createMeasurementResp.body().get_id());
                recordStore.updateMeasurement(measurement);
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

}
