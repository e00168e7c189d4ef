/*
 * Callbacks the documents presenter uses for temp files, the crop screen and deletion.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordDocuments;

public interface RecordDocumentsView {
    void createTempFile();
    void launchCrop();
    String getTempFilePath();
    void deleteTempFile();
    void deleteFile(String path);
}
