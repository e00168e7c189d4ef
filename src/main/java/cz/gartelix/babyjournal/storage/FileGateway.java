/*
 * Deletes files and checks whether they exist, by path, as FileManager does.
 */
package cz.gartelix.babyjournal.storage;

public interface FileGateway {

    void deleteFile(String path);

    boolean fileExists(String path);

}
