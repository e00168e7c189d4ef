/*
 * Uploads one locally stored face video for a child to the server. onRun loads the video and the
 * child by their local ids and creates a remote document under the child's remote id, unless this
 * job already created one. It then uploads the file to that document, saves the video as no longer
 * pending and posts a FaceVideoHolder on the result bus. Failures surface through checkResponse
 * and are handled by the base retry rules.
 */
package cz.gartelix.babyjournal.jobs;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.FaceVideoHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.RemoteFaceVideo;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import cz.gartelix.babyjournal.util.FileBodies;
import cz.gartelix.babyjournal.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public class FaceVideoJob extends BaseSyncJob {

    transient JournalRepository videoStore;
    transient FaceVideoService faceVideoApi;
    transient ChildrenStorage childStore;
    transient EventBus resultBus;
    transient SharedPreferences prefs;
    transient FileGateway fileStore;

    private final long videoId;
    private final long childId;
    /**
     * The document this job created. It is kept with the persisted job, so a rerun after a failed
     * upload sends the file to it instead of creating another.
     */
    private String remoteId;

    public FaceVideoJob(long videoId, long childId, String groupId) {
        // Priority 1. Jobs sharing groupId run one at a time, and at most one job per video id is
        // queued. The job waits for an unmetered network and is persisted.
        super(new Params(1)
                .requireNetwork()
                .groupBy(groupId)
                .singleInstanceBy("face_video_" + videoId)
                .requireUnmeteredNetwork()
                .persist());
        this.videoId = videoId;
        this.childId = childId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        FaceVideo video = videoStore.getFaceVideo(videoId);
        if (video != null) {
            // If the child is missing, the next line throws NullPointerException, which the base
            // class cancels.
            Child child = childStore.getChildById(childId);
            // The preference defaults to true, so syncing stays on until it is turned off.
            boolean shouldSyncVideos = prefs
                    .getBoolean(getApplicationContext().getString(R.string.pref_sync_face_videos), true);
            // If the child has no remote id or sync is off, nothing is sent, but the video is
            // still marked not pending below.
            if (child.get_id() != null && shouldSyncVideos) {
                final RemoteFaceVideo remoteVideo = new RemoteFaceVideo();
                remoteVideo.setRemoved(false);
                remoteVideo.setFileName(FileUtils.getFileName(video.getPath()));

                if (remoteId == null) {
                    Response<CreateDocumentResponse> createDocResp = faceVideoApi
                            .createFaceVideo(child.get_id(), remoteVideo)
                            .execute();
                    checkResponse(createDocResp);
                    remoteId = createDocResp.body().get_id();
                }
                // The remote id is set before the upload because the upload is addressed by it. It
                // is saved at updateFaceVideo below.
                video.set_id(remoteId);

                // The upload is skipped when the path is null or the file is gone. The document
                // created above stays, and its id is still saved.
                if (video.getPath() != null && fileStore.fileExists(video.getPath())) {
                    okhttp3.RequestBody rb = FileBodies.toRequestBody(video.getPath());
                    Response<?> uploadVideoResp = faceVideoApi
                            .uploadFaceVideo(video.get_id(), rb)
                            .execute();
                    checkResponse(uploadVideoResp);
                }
            }
            video.setPending(false);
            videoStore.updateFaceVideo(video);
            resultBus.post(new FaceVideoHolder(video));
        }
    }

    @Override
    public void accept(AppComponent appComponent) {
        super.accept(appComponent);
        appComponent.inject(this);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

}
