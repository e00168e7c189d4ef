/*
 * Declares the journal storage operations that JournalDatabase implements over SQLite. Records,
 * timeline photos and face videos are looked up by child id; attachments and measurements by
 * record id. Record and item ids are local row ids, and the long returned by each insert is the
 * new row's id.
 */
package cz.gartelix.babyjournal.storage;

import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Document;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;

import java.util.List;

public interface JournalRepository {

    /**
     * JournalDatabase returns these by ascending date, with empty attachment lists that are filled
     * separately through the per-record getters.
     */
    List<Record> getRecords(long childId);

    void updateRecord(Record record, long childId);

    long insertRecordPhoto(AttachmentWithFile attachment, long recordId);

    long insertRecordSound(AttachmentWithFile attachment, long recordId);

    long insertRecordVideo(AttachmentWithFile attachment, long recordId);

    long insertRecordDocument(AttachmentWithFile attachment, long recordId);

    void deleteRecordDocument(AttachmentWithFile attachment);

    void deleteRecordPhoto(AttachmentWithFile attachment);

    void deleteRecordSound(AttachmentWithFile attachment);

    /**
     * JournalDatabase removes only the record row and leaves its attachment and measurement rows.
     */
    void deleteRecord(Record record);

    List<RecordPhoto> getRecordPhotos(long recordId);

    List<Sound> getSounds(long recordId);

    List<Video> getVideos(long recordId);

    List<Measurement> getMeasurements(long recordId);

    List<Document> getDocuments(long recordId);

    void deleteRecordVideo(AttachmentWithFile attachment);

    /**
     * Returns null when no record has that id.
     */
    Record getRecord(Long recordId);

    long insertMeasurement(Measurement measurement, long recordId);

    void updateMeasurement(Measurement measurement);

    void deleteMeasurement(Measurement measurement);

    long insertRecord(Record record, long childId);

    long insertTimelinePhoto(TimelinePhoto timelinePhoto, long childId);

    void updateTimelinePhoto(TimelinePhoto timelinePhoto);

    void deleteTimelinePhoto(TimelinePhoto timelinePhoto);

    TimelinePhoto getTimelinePhoto(Long timelineId);

    FaceVideo getFaceVideo(long faceVideoId);

    List<FaceVideo> getFaceVideosByChild(long childId);

    long insertFaceVideo(FaceVideo faceVideo, long childId);

    void updateFaceVideo(FaceVideo faceVideo);

    void deleteFaceVideo(FaceVideo faceVideo);

    List<TimelinePhoto> getTimelinePhotos(long childId);
}
