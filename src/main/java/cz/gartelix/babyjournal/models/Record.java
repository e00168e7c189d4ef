package cz.gartelix.babyjournal.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A journal record of a child with its attachments and measurements. The lists are ArrayLists.
 * Date in seconds; id 0 or less: not saved yet.
 */
public class Record implements Serializable {

    private long id;
    private String _id;
    private long date;
    private String title;
    private String note;
    private int type;
    private boolean pending;
    private ArrayList<RecordPhoto> recordPhotos = new ArrayList<>();
    private ArrayList<Sound> sounds = new ArrayList<>();
    private ArrayList<Video> videos = new ArrayList<>();
    private ArrayList<Document> documents = new ArrayList<>();
    private ArrayList<Measurement> measurements = new ArrayList<>();

    public Record() {
    }

    public Record(String title, long date, int type) {
        this.title = title;
        this.date = date;
        this.type = type;
    }

    public static Record from(RemoteRecord remote) {
        Record record = new Record(remote.title, remote.date, remote.type);
        record._id = remote._id;
        record.note = remote.note;
        return record;
    }

    /** True when the first measurement has a weight or a height. */
    public boolean hasHeightOrWeight() {
        return !measurements.isEmpty()
                && (measurements.get(0).getWeight() != 0f || measurements.get(0).getHeight() != 0f);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
    public List<RecordPhoto> getRecordPhotos() { return recordPhotos; }
    public void setRecordPhotos(List<RecordPhoto> list) { recordPhotos = arrayList(list); }
    public List<Sound> getSounds() { return sounds; }
    public void setSounds(List<Sound> list) { sounds = arrayList(list); }
    public List<Video> getVideos() { return videos; }
    public void setVideos(List<Video> list) { videos = arrayList(list); }
    public List<Document> getDocuments() { return documents; }
    public void setDocuments(List<Document> list) { documents = arrayList(list); }
    public List<Measurement> getMeasurements() { return measurements; }
    public void setMeasurements(List<Measurement> list) { measurements = arrayList(list); }

    private static <T> ArrayList<T> arrayList(List<T> list) {
        return list == null || list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }
}
