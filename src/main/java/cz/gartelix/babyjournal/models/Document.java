package cz.gartelix.babyjournal.models;

public class Document extends AttachmentWithFile {
}
