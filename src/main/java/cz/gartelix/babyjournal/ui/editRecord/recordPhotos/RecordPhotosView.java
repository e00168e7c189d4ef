/*
 * Callbacks the photos presenter uses for temp files, the crop screen and deletion.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordPhotos;

public interface RecordPhotosView {
    void createTempFile();
    void launchCrop();
    String getTempPath();
    void deleteTempFile();
    void deleteFile(String path);
}
