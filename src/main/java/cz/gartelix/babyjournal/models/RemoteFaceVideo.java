package cz.gartelix.babyjournal.models;

/**
 * A face video document on the sync server; the file itself travels separately.
 */
public class RemoteFaceVideo {

    String _id;
    boolean removed;
    String fileName;

    public String get_id() { return _id; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
