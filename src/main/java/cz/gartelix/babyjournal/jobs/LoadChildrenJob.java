/*
 * Pulls the owner's list of children from the server and merges each one into local storage. For
 * each child it keeps the local id and local-only values, downloads the main photo when the
 * server's photo name changed, saves the child, and can queue a timeline job and a face-video job
 * for it. EnabledHolder(true) is posted after all children are saved, and EnabledHolder(false)
 * when the job is cancelled. A failed response throws out of onRun, so the success event is not
 * posted for that run.
 */
package cz.gartelix.babyjournal.jobs;

import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.events.EnabledHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.RemoteChild;
import cz.gartelix.babyjournal.sync.remote.ChildService;
import cz.gartelix.babyjournal.util.FileUtils;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoadChildrenJob extends BaseSyncJob {

    transient ChildrenStorage childStore;
    transient ChildService childrenApi;
    transient JobManager followUpJobManager;
    transient EventBus resultBus;

    private final boolean loadFaceVideos;

    public LoadChildrenJob(boolean networkRequired, String owner, boolean loadFaceVideos) {
        // setRequiresNetwork comes after requireNetwork and overrides it, so passing false lets
        // the job run without network. The single-instance key has no owner part, so one key
        // covers every owner.
        super(new Params(10).groupBy(owner).singleInstanceBy("load_children").requireNetwork().persist().setRequiresNetwork(networkRequired));
        this.loadFaceVideos = loadFaceVideos;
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
        JoyQueryParams queryParams = new JoyQueryParams();
        Response<List<RemoteChild>> response = this.childrenApi.queryChildren(queryParams).execute();
        checkResponse(response);
        for (RemoteChild remoteChild : response.body()) {
            Child child = Child.fromRemoteChild(remoteChild);
            // Children read from the server are stored as not pending.
            child.setPending(false);
            Child existingChild = this.childStore.getChildByRemoteId(remoteChild.get_id());
            // Copying the local id makes upsertChild update the existing row instead of adding a
            // second one, and the photo path is kept unless a new photo is downloaded below.
            if (existingChild != null) {
                child.setChildLastTimeNotifiedAboutFacePhoto(existingChild.getUserChildLastTimeNotifiedAboutFacePhoto());
                child.setId(existingChild.getId());
                child.setMainPhotoPath(existingChild.getMainPhotoPath());
            }

            // For example, a stored remote name "a.jpg" against a server name "b.jpg" triggers a
            // download; equal names keep the path copied above.
            if (needsMainPhotoUpdate(existingChild, remoteChild)) {
                Response<ResponseBody> mainPhotoResponse = this.childrenApi.downloadChildFile(remoteChild.get_id()).execute();
                checkResponse(mainPhotoResponse);
                String path = writeBodyToTempFile(mainPhotoResponse.body(),
                        FileUtils.getFileExtension(remoteChild.getMainPhotoName()), "IMG_");
                // The old photo file is deleted only after the new one has been written, so a
                // failed download leaves the old photo in place.
                if (existingChild != null && existingChild.getMainPhotoPath() != null) {
                    deleteMainPhoto(existingChild);
                }
                child.setMainPhotoPath(path);
                child.setMainPhotoRemoteName(remoteChild.getMainPhotoName());
            }
            this.childStore.upsertChild(child);
            if (loadFaceVideos) {
                // Follow-up jobs use this job's run group as their owner and get the local id,
                // which upsertChild has just ensured; the timeline job takes that id cast to int.
                LoadTimelineJob loadTimelineJob = new LoadTimelineJob((int) child.getId(), true, getRunGroupId());
                followUpJobManager.addJobInBackground(loadTimelineJob);
                LoadFaceVideosJob faceVideoJob = new LoadFaceVideosJob(child.getId(), getRunGroupId());
                followUpJobManager.addJobInBackground(faceVideoJob);
            }
        }

        this.resultBus.post(new EnabledHolder(true));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.d("LoadChildrenJob", "onCancel: reason " + cancelReason);
        this.resultBus.post(new EnabledHolder(false));
    }

    /**
     * True only when the server has a photo name, the child is not removed, and the child is new
     * locally or its stored remote photo name differs.
     */
    private boolean needsMainPhotoUpdate(Child existingChild, RemoteChild remoteChild) {
        return remoteChild.getMainPhotoName() != null
                && !remoteChild.isRemoved() && (existingChild == null
                || !remoteChild.getMainPhotoName().equals(existingChild.getMainPhotoRemoteName()));
    }

    /**
     * Clears the path on the given object before deleting the file; the result of delete is
     * ignored, so a missing file does not stop the sync.
     */
    protected void deleteMainPhoto(Child existingChild) {
        String path = existingChild.getMainPhotoPath();
        existingChild.setMainPhotoPath(null);
        new File(path).delete();
    }
}
