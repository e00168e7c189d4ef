package cz.gartelix.babyjournal.models;

public class Video extends AttachmentWithFile {
}
