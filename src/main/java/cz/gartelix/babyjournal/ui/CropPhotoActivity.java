/*
 * Lets the user rotate and crop a photo file, then writes the result back over the same file. The
 * screen shows a copy decoded at a power-of-two sample size, kept as scale, and rotation tracks
 * the turns applied to the view. On confirm, the full-size file is decoded again and rotated by
 * that angle. The crop rectangle is multiplied by scale to cut the matching region, which is saved
 * as JPEG. The caller receives RESULT_OK, or RESULT_CROPPING_ERROR when any step throws.
 */
package cz.gartelix.babyjournal.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.util.BitmapRotator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropPhotoActivity extends BaseActivity {
    public static final String EXTRA_FULL_SIZE_PHOTO_FILE = "cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_FULL_SIZE_PHOTO_FILE";
    /**
     * Differs from RESULT_OK and RESULT_CANCELED, so a caller can tell a failed crop from a
     * cancelled one.
     */
    public static final int RESULT_CROPPING_ERROR = 99931;

    @Bind(R.id.civ)
    CropImageView civ;

    /**
     * Sample size of the on-screen decode; it is set only after the bounds decode succeeds.
     */
    private float scale;
    /**
     * Kept between -270 and 270 in 90-degree steps. Java's % keeps the sign, so one
     * counter-clockwise turn from 0 gives -90, and four clockwise turns return to 0.
     */
    private int rotation = 0;
    private String photoPath;
    /**
     * Set by the first confirm, so further taps cannot start a second save before finish() takes
     * effect.
     */
    private boolean confirming = false;

    private Bitmap getCroppedBitmap() {
        RectF cropRect = civ.getActualCropRect();

        // load the full-size bitmap with the chosen rotation applied
        Bitmap full = loadRotatedBitmap();

        // calculate the cropped bitmap size (crop width * scale, crop height * scale)
        int width = (int) ((cropRect.right - cropRect.left) * scale);
        int height = (int) ((cropRect.bottom - cropRect.top) * scale);

        // avoid out of bounds exception
        width = Math.min(width, full.getWidth() - (int) (cropRect.left * scale));
        height = Math.min(height, full.getHeight() - (int) (cropRect.top * scale));

        // crop the bitmap (position * scale)
        return Bitmap.createBitmap(
                full,
                (int) (cropRect.left * scale),
                (int) (cropRect.top * scale),
                width,
                height);
    }

    private Bitmap loadRotatedBitmap() {
        // decodeFile returns null for a file it cannot decode; the null then fails in
        // getCroppedBitmap, and saveCroppedPhoto reports it as a cropping error.
        Bitmap full = BitmapFactory.decodeFile(photoPath);

        if (rotation != 0) {
            full = BitmapRotator.rotate(full, rotation);
        }

        return full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        photoPath = getIntent().getStringExtra(EXTRA_FULL_SIZE_PHOTO_FILE);
        // A missing path stops the activity in onCreate instead of showing an empty cropper.
        if (photoPath == null) {
            throw new IllegalArgumentException("File has to be set");
        }

        showPhoto();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving through Up sets no result, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.action_confirm:
                if (!confirming) {
                    confirming = true;
                    saveCroppedPhoto();
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // region Helpers

    public static void start(Activity activity, String fullSizePhotoPath, int requestCode) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra(EXTRA_FULL_SIZE_PHOTO_FILE, fullSizePhotoPath);
        // The caller's onActivityResult gets RESULT_OK once the cropped photo has replaced the
        // file at this path, or RESULT_CROPPING_ERROR if saving failed.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always returns a power of two, and 2 when the bounds are unknown. For an 8000x6000 image and
     * a 1080x1920 request, the halves are 4000x3000. The loop doubles once and stops at 2, because
     * 3000/2 is not above 1920, giving a 4000x3000 preview.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;

        // If the dimensions can't be read, use a sample size of 2
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            inSampleSize = 2;
        } else {
            final int height = options.outHeight;
            final int width = options.outWidth;
            inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }

                //if still too large
                if (isTooLarge(height / inSampleSize, width / inSampleSize)) {
                    while (isTooLarge(height / inSampleSize, width / inSampleSize)) {
                        inSampleSize *= 2;
                    }
                }
            }
        }

        return inSampleSize;
    }

    private static boolean isTooLarge(int height, int width) {
        // Only the longer side is compared, so a side of 4096 passes and 4097 does not.
        int decodeLimit = 4096;
        return Math.max(height, width) > decodeLimit;
    }

    @OnClick(R.id.ivRotateClockWise)
    public void ivRotateClockWiseClick() {
        rotation += 90;
        rotation %= 360;
        // The view turns by the same step, so the preview and the angle applied on save stay
        // aligned.
        civ.rotateImage(90);
    }

    @OnClick(R.id.ivRotateCounterClockWise)
    public void ivRotateCounterClockWiseClick() {
        rotation -= 90;
        rotation %= 360;
        civ.rotateImage(-90);
    }

    private void showPhoto() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The display size in pixels is the requested size, so the preview is decoded near screen
        // resolution rather than at full size.
        int width = size.x;
        int height = size.y;

        Bitmap bitmap = decodeSampledBitmap(photoPath, width, height);
        civ.setImageBitmap(bitmap);
    }

    private Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        try {
            InputStream imageStream;

            imageStream = new FileInputStream(pathName);

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // Calculate inSampleSize
            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            sizeOptions.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            scale = sizeOptions.inSampleSize;

            // Decode bitmap with inSampleSize set
            imageStream = new FileInputStream(pathName);
            bitmap = BitmapFactory.decodeStream(imageStream, null, sizeOptions);
            imageStream.close();

        } catch (IOException e) {
            Log.e("Image", e.getMessage(), e);
        }

        return bitmap;
    }

    private void saveCroppedPhoto() {
        try {
            Bitmap bitmap = getCroppedBitmap();

            FileOutputStream out = new FileOutputStream(new File(photoPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();

            setResult(RESULT_OK);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            setResult(RESULT_CROPPING_ERROR);
        }

        finish();
    }
    // endregion
}
