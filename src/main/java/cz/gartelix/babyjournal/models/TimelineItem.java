package cz.gartelix.babyjournal.models;

/**
 * One row of the timeline: a record or a timeline photo, ordered by date (oldest first).
 */
public class TimelineItem implements Comparable<TimelineItem> {

    /** The ordinal is the adapter's view type. */
    public enum Type { PHOTO, RECORD }

    public Record record;
    public TimelinePhoto timelinePhoto;

    public static TimelineItem from(Record record) {
        TimelineItem item = new TimelineItem();
        item.record = record;
        return item;
    }

    public static TimelineItem from(TimelinePhoto timelinePhoto) {
        TimelineItem item = new TimelineItem();
        item.timelinePhoto = timelinePhoto;
        return item;
    }

    public Type getType() {
        return timelinePhoto != null ? Type.PHOTO : Type.RECORD;
    }

    public long getDate() {
        return timelinePhoto != null ? timelinePhoto.getDate() : record.getDate();
    }

    @Override
    public int compareTo(TimelineItem other) {
        return getDate() < other.getDate() ? -1 : getDate() > other.getDate() ? 1 : 0;
    }
}
