/*
 * Turns each path into a java.io.File and calls delete or exists on it. A null path makes
 * deleteFile do nothing, and the result of delete is not returned.
 */
package cz.gartelix.babyjournal.storage;

import android.content.Context;

import java.io.File;

/**
 * A {@link FileGateway} implementation backed by the local file system.
 */
public class FileManager implements FileGateway {

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    @Override
    public void deleteFile(String path){
        if (path != null) {
            File photo = new File(path);
            photo.delete();
        }
    }

    @Override
    public boolean fileExists(String path){
        File file = new File(path);
        return file.exists();
    }

}
