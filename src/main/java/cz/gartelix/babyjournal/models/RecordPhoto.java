package cz.gartelix.babyjournal.models;

public class RecordPhoto extends AttachmentWithFile {
}
