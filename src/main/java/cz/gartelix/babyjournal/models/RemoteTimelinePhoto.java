package cz.gartelix.babyjournal.models;

import java.io.File;

/**
 * A timeline photo document on the sync server. Date in seconds.
 */
public class RemoteTimelinePhoto {

    String _id;
    boolean removed;
    long date;
    String note;
    String photoFileName;

    public static RemoteTimelinePhoto from(TimelinePhoto photo) {
        RemoteTimelinePhoto remote = new RemoteTimelinePhoto();
        remote._id = photo.get_id();
        remote.date = photo.getDate();
        remote.note = photo.getNote();
        remote.photoFileName = photo.getPath() == null ? null : new File(photo.getPath()).getName();
        return remote;
    }

    public String get_id() { return _id; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
    public String getPhotoFileName() { return photoFileName; }
}
