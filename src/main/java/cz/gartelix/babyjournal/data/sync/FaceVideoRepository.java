/*
 * Contract for saving, deleting and listing a child's face videos, queuing their server sync, and
 * a one-time import of older face video files.
 */
package cz.gartelix.babyjournal.data.sync;

import cz.gartelix.babyjournal.models.FaceVideo;

import java.util.List;

import rx.Observable;

public interface FaceVideoRepository {

    void saveFaceVideo(FaceVideo faceVideo, long childId);
    void deleteFaceVideo(FaceVideo faceVideo);

    Observable<List<FaceVideo>> getFaceVideos(long childId);
    void syncFaceVideos();
    void migrateOldFaceVideos();

}
