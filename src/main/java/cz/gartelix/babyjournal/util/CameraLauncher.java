/*
 * Starts an image-capture app that saves its photo straight into a file of this app.
 */
package cz.gartelix.babyjournal.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraLauncher {

    /** Asks the camera app to write a photo into the file at filePath. */
    public static void startCameraForResult(Activity activity, String filePath, int requestCode) {
        // The authority must match the FileProvider declared as package + ".fileprovider", and the
        // grant flags let the camera app write through the content URI; the photo ends up in the
        // file, not in the result for requestCode.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", new File(filePath)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
