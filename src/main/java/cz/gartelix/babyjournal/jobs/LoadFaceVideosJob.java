/*
 * Syncs the stored face videos of one child with the server when the face-video preference is on,
 * which it is by default. onRun lists the child's remote videos, deletes the local file and row of
 * each one marked removed, and downloads each one not yet stored locally. PendingHolder(true)
 * follows a finished sync, PendingHolder(false) follows a missing or not yet synced child or a
 * cancel, and nothing is posted when the preference is off.
 */
package cz.gartelix.babyjournal.jobs;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.events.PendingHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.models.RemoteFaceVideo;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import cz.gartelix.babyjournal.util.FileBodies;
import cz.gartelix.babyjournal.videoGeneration.VideoFiles;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoadFaceVideosJob extends BaseSyncJob {

    transient ChildrenStorage childStore;
    transient SharedPreferences preferences;
    transient JournalRepository journalDatabase;
    transient FaceVideoService faceVideoApi;
    transient EventBus resultBus;
    transient FileGateway fileRemover;

    private final long childId;

    public LoadFaceVideosJob(long childId, String owner) {
        // The single-instance key includes the child id, for example child 7 gives
        // "load_face_videos_items_7", so each child has at most one queued job.
        super(new Params(10).groupBy(owner).singleInstanceBy("load_face_videos_items_" + childId).requireNetwork().setRequiresNetwork(true).persist());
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
        // Missing preference means true, so syncing runs until the user switches it off.
        if (preferences.getBoolean(getApplicationContext().getString(R.string.pref_sync_face_videos), true)) {
            Child child = childStore.getChildById(childId);
            // A child without a server id cannot be queried, so no request is made for it.
            if (child != null && child.get_id() != null) {

                Response<List<RemoteFaceVideo>> response = faceVideoApi.queryFaceVideos(
                        child.get_id(), new JoyQueryParams()).execute();
                checkResponse(response);

                // The local list is read once; rows inserted during the loop are not added to it,
                // so matches are made only against videos stored before this run.
                List<FaceVideo> faceVideos = journalDatabase.getFaceVideosByChild(childId);

                for (RemoteFaceVideo remote : response.body()) {
                    if (remote.isRemoved()) {
                        removeFaceVideo(faceVideos, remote);
                    } else {
                        downloadFaceVideo(faceVideos, remote, child.getName());
                    }
                }
                resultBus.post(new PendingHolder(true));
            } else {
                resultBus.post(new PendingHolder(false));
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        this.resultBus.post(new PendingHolder(false));
    }

    /**
     * Skips videos already present locally by server id; otherwise downloads the body into a file
     * named for the child and inserts a non-pending row.
     */
    private void downloadFaceVideo(List<FaceVideo> faceVideos, RemoteFaceVideo remote, String childName)
            throws IOException, SyncException, ErrorCodeException {
        FaceVideo localFaceVideo = findFaceVideo(remote.get_id(), faceVideos);
        if (localFaceVideo == null) {
            Response<ResponseBody> response = faceVideoApi.downloadFaceVideo(remote.get_id()).execute();
            // An error body with code 100 skips saving the video; the error body is read once
            JoyResponse error = response.code() == 500 ? parseErrorBody(response) : null;
            // A 500 response whose error code is 42 throws ErrorCodeException(42) and ends the
            // run, while code 100 skips the video and the loop goes on.
            if (error != null && error.getCode() != 100) throw new ErrorCodeException(error.getCode());
            // Without a parsed error, checkResponse decides whether the response fails the run
            // before the body is written.
            if (error == null) {
                checkResponse(response);
                ResponseBody body = response.body();
                File file = VideoFiles.getVideoFile(childName);
                FileBodies.writeBodyToFile(body, file);
                FaceVideo faceVideo = new FaceVideo();
                faceVideo.setPending(false);
                faceVideo.set_id(remote.get_id());
                faceVideo.setPath(file.getPath());
                journalDatabase.insertFaceVideo(faceVideo, childId);
            }
        }
    }

    /**
     * The file is deleted before the row, and a remote id with no local match changes nothing.
     */
    private void removeFaceVideo(List<FaceVideo> faceVideos, RemoteFaceVideo remote) {
        FaceVideo localFaceVideo = findFaceVideo(remote.get_id(), faceVideos);
        if (localFaceVideo != null) {
            fileRemover.deleteFile(localFaceVideo.getPath());
            journalDatabase.deleteFaceVideo(localFaceVideo);
        }

    }

    /**
     * Linear scan that keeps the last match in the list; local videos without a server id never
     * match.
     */
    private FaceVideo findFaceVideo(String remoteId, List<FaceVideo> faceVideos) {
        FaceVideo faceVideo = null;
        for (FaceVideo fv : faceVideos) {
            if (fv.get_id() != null && fv.get_id().equals(remoteId)) {
                faceVideo = fv;
            }
        }
        return faceVideo;
    }
}
