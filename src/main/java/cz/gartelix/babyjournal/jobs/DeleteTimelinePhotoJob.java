/*
 * Job that marks a timeline photo removed on the server. onRun sends a RemoteTimelinePhoto with
 * only removed set, addressed by the photo's _id, and passes the reply to checkResponse. The photo
 * object is kept as job state, while the RecordService is transient and set through accept.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.RemoteTimelinePhoto;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import retrofit2.Response;

public class DeleteTimelinePhotoJob extends BaseSyncJob {

    /**
     * This field is not transient, so the whole TimelinePhoto is part of the job's state, though
     * onRun only reads get_id.
     */
    private final TimelinePhoto timelinePhoto;

    transient RecordService recordApi;

    public DeleteTimelinePhotoJob(TimelinePhoto timelinePhoto) {
        // It uses the same parameters as DeleteRecordJob, including the "timeline" group, so photo
        // and record deletions run one at a time.
        super(new Params(1)
                .requireNetwork()
                .groupBy("timeline")
                .persist());
        this.timelinePhoto = timelinePhoto;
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
        RemoteTimelinePhoto remotePhoto = new RemoteTimelinePhoto();
        remotePhoto.setRemoved(true);
        // The update is addressed by the photo's _id, and its body carries only the removed flag.
        Response<?> response = recordApi.updateTimelinePhoto(remotePhoto,
                timelinePhoto.get_id()).execute();
        checkResponse(response);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }
}
