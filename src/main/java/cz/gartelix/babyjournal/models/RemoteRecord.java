package cz.gartelix.babyjournal.models;

/**
 * A record as the sync server sends and takes it. Date in seconds.
 */
public class RemoteRecord {

    String _id;
    boolean removed;
    String title;
    String note;
    long date;
    int type;

    public static RemoteRecord from(Record record) {
        RemoteRecord remote = new RemoteRecord();
        remote._id = record.get_id();
        remote.title = record.getTitle();
        remote.note = record.getNote();
        remote.date = record.getDate();
        remote.type = record.getType();
        return remote;
    }

    public String get_id() { return _id; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
}
