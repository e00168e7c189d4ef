package cz.gartelix.babyjournal.models;

/**
 * The server's answer to a create call: the new document's id.
 */
public class CreateDocumentResponse {

    String _id;

    public String get_id() { return _id; }
}
