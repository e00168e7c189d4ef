package cz.gartelix.babyjournal.models;

import java.io.Serializable;

/**
 * A photo on a child's timeline. Date in seconds.
 */
public class TimelinePhoto implements Serializable {

    private long id;
    private String _id;
    private String path;
    private String note;
    private long date;
    private boolean pending;

    public static TimelinePhoto from(RemoteTimelinePhoto remote) {
        TimelinePhoto photo = new TimelinePhoto();
        photo._id = remote._id;
        photo.date = remote.date;
        photo.note = remote.note;
        return photo;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
}
