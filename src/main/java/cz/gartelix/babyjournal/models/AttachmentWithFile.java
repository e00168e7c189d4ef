package cz.gartelix.babyjournal.models;

import java.io.Serializable;

/**
 * A file attached to a record. id is the local row id (0 or less: not saved yet), _id the server's.
 */
public class AttachmentWithFile implements Serializable {

    private long id;
    private String _id;
    private String path;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
