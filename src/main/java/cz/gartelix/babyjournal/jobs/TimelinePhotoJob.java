/*
 * Syncs one timeline photo. A photo without a remote id is created under its child's remote id and
 * has its file uploaded; a photo with a remote id has its data updated. After each run that finds
 * the photo, it is saved as no longer pending and posted as a TimelinePhotoEvent. Server errors
 * reach the base retry rules through checkResponse.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.RemoteTimelinePhoto;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.RecordService;
import cz.gartelix.babyjournal.util.FileBodies;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public class TimelinePhotoJob extends BaseSyncJob {

    transient RecordService timelineApi;
    transient JournalRepository photoStore;
    transient EventBus resultBus;
    transient ChildrenStorage childStore;

    private final long photoId;
    private final long childId;
    /**
     * The remote photo this job created. It is kept with the persisted job, so a rerun after a
     * failed upload sends the file to it instead of creating another.
     */
    private String remoteId;

    public TimelinePhotoJob(long photoId, long childId, String groupId) {
        // Jobs sharing groupId run one at a time, and at most one job per photo id is queued; the
        // job is persisted.
        super(new Params(1)
                .requireNetwork()
                .groupBy(groupId)
                .persist()
                .singleInstanceBy("timeline_photo_" + photoId));
        this.photoId = photoId;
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
        TimelinePhoto photo = photoStore.getTimelinePhoto(photoId);
        if (photo != null) {
            RemoteTimelinePhoto queuedPhoto = RemoteTimelinePhoto.from(photo);
            if (photo.get_id() == null) {
                // If the child is missing, get_id throws NullPointerException, which the base
                // class cancels.
                Child child = childStore.getChildById(childId);
                String childRemoteId = child.get_id();
                // A child not on the server skips both requests, but the photo is still marked not
                // pending below.
                if (childRemoteId != null) {
                    if (remoteId == null) {
                        Response<CreateDocumentResponse> createPhotoResp = timelineApi
                                .createTimelinePhoto(childRemoteId, queuedPhoto)
                                .execute();
                        checkResponse(createPhotoResp);
                        remoteId = createPhotoResp.body().get_id();
                    }

                    // set_id runs only after the upload passes. A failed upload leaves the photo
                    // without an id, and a rerun uploads to the remote photo created before.
                    okhttp3.RequestBody rb = FileBodies.toRequestBody(photo.getPath());
                    Response<?> uploadPhotoResp = timelineApi
                            .uploadTimelinePhoto(remoteId, rb)
                            .execute();
                    checkResponse(uploadPhotoResp);
                    photo.set_id(remoteId);
                }
            } else {
                // On update only the photo data is sent; the file is not uploaded again.
                Response<?> updatePhotoResp = timelineApi
                        .updateTimelinePhoto(queuedPhoto, photo.get_id())
                        .execute();
                checkResponse(updatePhotoResp);
            }
            // Reached on every branch that finds the photo, including the one that sent nothing.
            photo.setPending(false);
            photoStore.updateTimelinePhoto(photo);
            resultBus.post(new TimelinePhotoEvent(photo));
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

}
