/*
 * Keeps face videos in the journal database and mirrors them to the server with background jobs.
 * Saves and deletes act locally first, then queue a FaceVideoJob or RemoveFaceVideoJob.
 * syncFaceVideos and migrateOldFaceVideos walk every child through observeEachChild. A one-time
 * import, guarded by a SharedPreferences flag, adds rows for face video files listed per child.
 */
package cz.gartelix.babyjournal.data.sync;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.jobs.FaceVideoJob;
import cz.gartelix.babyjournal.jobs.RemoveFaceVideoJob;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.videoGeneration.VideoFiles;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class FaceVideoStore implements FaceVideoRepository {
    private final ChildrenStorage childDao;
    private final FileGateway fileStorage;
    private final JobManager jobManager;
    private final JournalRepository faceVideoDao;
    private final SharedPreferences prefs;

    public FaceVideoStore(ChildrenStorage childDao, FileGateway fileStorage, JobManager jobManager,
                          JournalRepository faceVideoDao, SharedPreferences prefs) {
        this.childDao = childDao;
        this.fileStorage = fileStorage;
        this.jobManager = jobManager;
        this.faceVideoDao = faceVideoDao;
        this.prefs = prefs;
    }

    /**
     * Flattens each list the DAO emits into single children; callers subscribe and act per child.
     */
    private Observable<Child> observeEachChild() {
        return childDao
            .observeChildren()
                .flatMap(new Func1<List<Child>, Observable<Child>>() {
                    @Override
                    public Observable<Child> call(List<Child> children) {
                        return Observable.from(children);
                    }
                });
    }

    @Override
    public void saveFaceVideo(FaceVideo faceVideo, long childId) {
        // Always inserts, with no update path; pending is set before the insert so the stored row
        // carries it, and the job uses the new row id.
        faceVideo.setPending(true);

        long faceVideoId = faceVideoDao.insertFaceVideo(faceVideo, childId);
        jobManager.addJobInBackground(new FaceVideoJob(faceVideoId, childId, "child"));
    }

    @Override
    public void deleteFaceVideo(FaceVideo faceVideo) {
        fileStorage.deleteFile(faceVideo.getPath());
        faceVideoDao.deleteFaceVideo(faceVideo);

        // File and row are removed either way; the server delete job is queued only when the video
        // has a server id.
        if (faceVideo.get_id() != null) {
            jobManager.addJobInBackground(new RemoveFaceVideoJob(faceVideo));
        }
    }

    @Override
    public Observable<List<FaceVideo>> getFaceVideos(long childId) {
        // The DAO is queried when this method is called, not on subscription, and the list is
        // emitted once as a snapshot.
        return Observable.<List<FaceVideo>>just(faceVideoDao.getFaceVideosByChild(childId));
    }

    public int countFaceVideos(long childId) {
        return faceVideoDao.getFaceVideosByChild(childId).size();
    }

    @Override
    public void syncFaceVideos() {
        observeEachChild()
            .subscribe(new rx.functions.Action1<Child>() {
                @Override
                public void call(Child child) {
                    syncChildFaceVideos(child);
                }

                public void syncChildFaceVideos(Child child) {
                    List<FaceVideo> faceVideos = faceVideoDao.getFaceVideosByChild(child.getId());
                    // Only the face videos the server does not have yet are handed over.
                    for (FaceVideo faceVideo : faceVideos) {
                        if (faceVideo.get_id() == null) {
                            jobManager.addJobInBackground(new FaceVideoJob(faceVideo.getId(), child.getId(),
                                "sync_of_all_data_group"));
                        }
                    }
                }
            });
    }

    /**
     * Adds the old face video paths of each child to the database, only once.
     */
    @Override
    public void migrateOldFaceVideos() {
        // When the flag is already true, no child is visited.
        if (!prefs.getBoolean("old_face_videos_added_to_db", false)) {
            observeEachChild()
                .subscribe(new rx.functions.Action1<Child>() {
                    @Override
                    public void call(Child child) {
                        addOldFaceVideos(child);
                    }

                    public void addOldFaceVideos(Child child) {
                        List<String> oldFaceVideoPaths = VideoFiles.getFaceVideoPaths(child);
                        for (String oldFaceVideoPath : oldFaceVideoPaths) {
                            FaceVideo faceVideo = new FaceVideo();
                            // Imported videos are stored as not pending and no FaceVideoJob is
                            // queued for them, unlike saveFaceVideo.
                            faceVideo.setPending(false);
                            faceVideo.setPath(oldFaceVideoPath);

                            faceVideoDao.insertFaceVideo(faceVideo, child.getId());
                        }
                    }
                });
        }

        // Written right after subscribe returns, and on both paths, so later calls skip the
        // import.
        prefs.edit().putBoolean("old_face_videos_added_to_db", true).apply();
    }
}
