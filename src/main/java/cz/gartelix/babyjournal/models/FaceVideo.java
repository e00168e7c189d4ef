package cz.gartelix.babyjournal.models;

import java.io.Serializable;

/**
 * A video made from a child's face photos.
 */
public class FaceVideo implements Serializable {

    private long id;
    private String _id;
    private String path;
    private boolean pending;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
}
