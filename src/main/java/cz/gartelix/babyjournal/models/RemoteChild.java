package cz.gartelix.babyjournal.models;

import java.io.File;

/**
 * A child as the sync server sends and takes it (Gson body; keys are the field names).
 */
public class RemoteChild {

    String _id;
    boolean removed;
    String name;
    int gender;
    long birthday;
    int facePhotoNotification;
    String mainPhotoName;

    /** The main photo is named by its file name, so other devices know a photo exists. */
    public static RemoteChild fromChild(Child child) {
        RemoteChild remote = new RemoteChild();
        remote._id = child.get_id();
        remote.removed = child.isRemoved();
        remote.name = child.getName();
        remote.gender = child.getGender();
        remote.birthday = child.getBirthday();
        remote.facePhotoNotification = child.getFacePhotoNotification();
        remote.mainPhotoName = child.getMainPhotoPath() == null ? null : new File(child.getMainPhotoPath()).getName();
        return remote;
    }

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
    public String getMainPhotoName() { return mainPhotoName; }
}
