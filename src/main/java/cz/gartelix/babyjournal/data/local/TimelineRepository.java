/*
 * Contract for a child's journal timeline of records with attachments and timeline photos: saving,
 * deleting one item or all of a child's, filtered listing, counting and queuing a resync of every
 * item not yet on the server.
 */
package cz.gartelix.babyjournal.data.local;

import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;

import java.util.List;

import rx.Observable;

public interface TimelineRepository {

    void saveRecord(Record record, long childId);
    void deleteRecord(Record record);

    void deleteAllRecords(int childId);
    void deleteTimelinePhotosOfChild(int childId);
    void deleteChildTimeline(int childId);

    List<Record> getRecords(long childId);
    Observable<List<TimelineItem>> getTimelineItems(long childId, int type);
    void loadRecordAttachments(Record record);
    int countRecords(long childId);
    int countTimelinePhotos(long childId);

    void saveTimelinePhoto(TimelinePhoto timelinePhoto, long childId);
    void deleteTimelinePhoto(TimelinePhoto timelinePhoto, Child child);

    List<TimelinePhoto> getTimelinePhotos(long childId);

    void syncAllTimeline();

}
