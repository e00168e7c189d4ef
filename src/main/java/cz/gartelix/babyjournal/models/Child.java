/*
 * Holds one child's profile together with local sync flags, and can build one from a RemoteChild.
 * fromRemoteChild copies only the fields that come from the server. It leaves id at 0, pending
 * false, the local photo path null and the notification time 0. equals and hashCode both look only
 * at id. Because of that, two different children that both still have id 0 count as equal until a
 * local id is set.
 */
package cz.gartelix.babyjournal.models;

import java.io.Serializable;
import java.util.List;

/**
 * A child, stored with the others as Gson JSON in the preferences; transient fields are not
 * stored. id is the local id (1 is the demo child, 0 or less: not saved yet), _id the server's.
 * Times are in seconds.
 */
public class Child implements Serializable {

    private long id;
    private String _id;
    private String name;
    private int gender;
    private long birthday;
    private boolean pending;
    private boolean removed;
    private String mainPhotoPath;
    private String mainPhotoRemoteName;
    private int facePhotoNotification;
    private long lastTimeNotifiedAboutFacePhoto;
    /**
     * records, timelinePhotos and downloading are transient, so a child read back from storage has
     * them null or false until they are set again.
     */
    private transient List<Record> records;
    private transient List<TimelinePhoto> timelinePhotos;
    private transient boolean downloading;

    public static Child fromRemoteChild(RemoteChild remote) {
        Child child = new Child();
        child._id = remote._id;
        child.removed = remote.removed;
        child.name = remote.name;
        child.gender = remote.gender;
        child.birthday = remote.birthday;
        child.facePhotoNotification = remote.facePhotoNotification;
        // The server's mainPhotoName lands in mainPhotoRemoteName. mainPhotoPath is not touched
        // and stays null.
        child.mainPhotoRemoteName = remote.mainPhotoName;
        return child;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
    public String getMainPhotoPath() { return mainPhotoPath; }
    public void setMainPhotoPath(String mainPhotoPath) { this.mainPhotoPath = mainPhotoPath; }
    public String getMainPhotoRemoteName() { return mainPhotoRemoteName; }
    public void setMainPhotoRemoteName(String name) { this.mainPhotoRemoteName = name; }
    public int getFacePhotoNotification() { return facePhotoNotification; }
    public void setFacePhotoNotification(int days) { this.facePhotoNotification = days; }
    /**
     * The getter and setter names differ (getUserChild… versus setChild…), but both act on
     * lastTimeNotifiedAboutFacePhoto.
     */
    public long getUserChildLastTimeNotifiedAboutFacePhoto() { return lastTimeNotifiedAboutFacePhoto; }
    public void setChildLastTimeNotifiedAboutFacePhoto(long seconds) { this.lastTimeNotifiedAboutFacePhoto = seconds; }
    public List<Record> getRecords() { return records; }
    public void setRecords(List<Record> records) { this.records = records; }
    public List<TimelinePhoto> getTimelinePhotos() { return timelinePhotos; }
    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean downloading) { this.downloading = downloading; }

    /** Children are the same when their local ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Child && ((Child) o).id == id;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of id into one int. For example, id 5 gives 5, and id
        // 4294967297 (high 1, low 1) gives 0. Equal ids always give equal hashes, which matches
        // equals.
        return (int) (id ^ (id >>> 32));
    }
}
