/*
 * Tells the server to mark one face video removed. It sends a RemoteFaceVideo with only the
 * removed flag set, addressed by the video's server id, and stores nothing locally.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.RemoteFaceVideo;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;

public class RemoveFaceVideoJob extends BaseSyncJob {
    private final FaceVideo faceVideo;

    transient FaceVideoService remoteFaceVideoApi;

    public RemoveFaceVideoJob(FaceVideo faceVideo) {
        // Priority 10, above the priority 1 of the other removal jobs, in the "child" group that
        // child removal also uses.
        super(new Params(10)
                .groupBy("child")
                .requireNetwork()
                .persist());
        this.faceVideo = faceVideo;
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
        RemoteFaceVideo remote = new RemoteFaceVideo();
        remote.setRemoved(true);
        checkResponse(remoteFaceVideoApi.updateFaceVideo(remote, faceVideo.get_id()).execute());
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }
}
