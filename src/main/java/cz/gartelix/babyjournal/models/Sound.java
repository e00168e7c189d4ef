package cz.gartelix.babyjournal.models;

public class Sound extends AttachmentWithFile {
}
