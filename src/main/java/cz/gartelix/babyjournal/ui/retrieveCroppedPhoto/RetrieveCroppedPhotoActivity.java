/*
 * Gets a photo into a temporary file from the camera or a gallery picker, corrects its rotation,
 * and can pass it to a cropper before returning. A button click hides the menu and goes through
 * the presenter, which calls back openCamera or openGallery. onActivityResult then rotates and
 * rewrites the file and asks the presenter to dispatch, which opens the cropper or finishes with
 * RESULT_OK depending on the crop flag. Detected failures show a toast and finish with
 * RESULT_CANCELED, as do cancelling and pressing back. The window is stretched to the screen width
 * when attached and closes with a slide down animation.
 */
package cz.gartelix.babyjournal.ui.retrieveCroppedPhoto;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.CropPhotoActivity;
import cz.gartelix.babyjournal.util.BitmapRotator;
import cz.gartelix.babyjournal.util.CameraLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RetrieveCroppedPhotoActivity extends BaseActivity implements RetrievePhotoView {
    
    /**
     * Request codes that tell onActivityResult which launched activity is replying; each must be
     * distinct.
     */
    private static final int REQUEST_TAKE_PHOTO = 720;
    
    private static final int REQUEST_PICK_FROM_GALLERY = 721;
    
    private static final int REQUEST_CROP_PHOTO = 722;
    
    // Result code returned by the cropper when cropping failed.
    private static final int CROPPER_ERROR_RESULT = CropPhotoActivity.RESULT_CROPPING_ERROR;
    
    @Bind(R.id.llMenu)
    LinearLayout llMenu;
    
    private RetrievePhotoPresenter photoPresenter;
    
    /**
     * When true, a retrieved photo goes to the cropper before the result is returned; it defaults
     * to true when the caller omits the extra.
     */
    private boolean cropPhoto;
    
    /**
     * Path of the single file that every step reads and overwrites: the camera is given it,
     * gallery images are saved into it, rotation rewrites it and the cropper starts with it.
     */
    private String tempPhotoPath;
    
    /**
     * Width in pixels of the default display, used to make this window span the full screen.
     */
    private int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
    
    /**
     * Reads the EXIF orientation tag of the temp file and converts it to degrees, for example
     * ROTATE_90 to 90.
     */
    private int getPhotoRotation() {
        return rotationFromOrientation(getExifOrientation(tempPhotoPath));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_croped_photo);
        ButterKnife.bind(this);

        // A missing path throws because every later step reads or writes this file.
        tempPhotoPath = getIntent().getStringExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE");
        if (tempPhotoPath == null) throw new IllegalArgumentException("File has to be set");
        
        cropPhoto = getIntent().getBooleanExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_CROP_PHOTO", true);
        
        // The presenter needs its view before any click, because it calls back through that view
        // directly.
        photoPresenter = new RetrievePhotoPresenter();
        photoPresenter.setView(this);
        photoPresenter.setCropEnabled(cropPhoto);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera was given tempPhotoPath as its output, so the orientation is read
                    // from that file's EXIF data and applied to the pixels before dispatching.
                    if (rotatePhoto(getPhotoRotation())) {
                        photoPresenter.dispatchResult();
                    } else {
                        showErrorAndFinish(R.string.photo_couldnt_be_retrieved);
                    }
                } else {
                    cancelAndFinish();
                }
                break;
            case REQUEST_PICK_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    try {
                        // rotatePhoto must follow saveBitmapFromIntent, because it decodes
                        // tempPhotoPath. The gallery rotation comes from MediaStore in degrees,
                        // not from EXIF.
                        if (saveBitmapFromIntent(data) && rotatePhoto(getOrientationFromUri(this, data.getData()))) {
                            photoPresenter.dispatchResult();
                        } else {
                            showErrorAndFinish(R.string.photo_couldnt_be_retrieved);
                        }
                    } catch (OutOfMemoryError e) {
                        // Decoding a large gallery image can run out of memory; that is reported
                        // like any other retrieval failure instead of crashing.
                        showErrorAndFinish(R.string.photo_couldnt_be_retrieved);
                    }
                } else {
                    cancelAndFinish();
                }
                break;
            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    photoPresenter.finishWithCurrentPhoto();
                } else if (resultCode == CROPPER_ERROR_RESULT) {
                    showErrorAndFinish(R.string.photo_couldnt_be_cropped);
                } else {
                    cancelAndFinish();
                }
                break;
            // Replies to unknown request codes are ignored.
            default:
                break;
        }
    }

    @Override
    public void finishWithResult() {
        setResult(RESULT_OK);
        finishWithAnimation();
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_an_image)), REQUEST_PICK_FROM_GALLERY);
    }

    @Override
    public void openCropper() {
        CropPhotoActivity.start(this, tempPhotoPath, REQUEST_CROP_PHOTO);
    }

    @Override
    public void openCamera() {
        CameraLauncher.startCameraForResult(this, tempPhotoPath, REQUEST_TAKE_PHOTO);
    }
    
    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Widens the window to the full screen width once it is attached and has layout parameters
        // to update.
        adjustWindowWidth();
    }

    /**
     * Options bundle for starting this activity with slide_up as the entry animation and no_change
     * as the exit animation.
     */
    public static Bundle createSlideUpBundle(Context context) {
        return ActivityOptions.makeCustomAnimation(context, R.anim.slide_up, R.anim.no_change).toBundle();
    }
    
    private void showErrorAndFinish(int stringResId) {
        Toast.makeText(this, stringResId, Toast.LENGTH_SHORT).show();
        cancelAndFinish();
    }
    
    /**
     * Even at 0 degrees the photo is decoded and rewritten, so the file always ends up as a JPEG
     * at quality 85. Returns false when the photo could not be read or written.
     */
    private boolean rotatePhoto(int rotation) {
        Bitmap originalBitmap = BitmapFactory.decodeFile(tempPhotoPath);
        if (rotation == 0) {
            return saveBitmapToTempFile(originalBitmap);    
        } else {
            Bitmap rotatedBitmap = BitmapRotator.rotate(originalBitmap, rotation);
            return saveBitmapToTempFile(rotatedBitmap);
        }
    }
    
    /**
     * Any other tag value, such as normal, flipped or undefined, maps to 0, so those photos are
     * only re-encoded.
     */
    private int rotationFromOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
    
    private int getExifOrientation(String photoPath) {
        // Stays 0 when the file cannot be read, which rotationFromOrientation turns into no
        // rotation.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            // A missing tag yields ORIENTATION_UNDEFINED, which is also treated as no rotation.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }
    
    @OnClick(R.id.bTakePhoto)
    public void bTakePhotoClick() {
        llMenu.setVisibility(View.GONE);
        photoPresenter.takePhoto();
    }
    
    @OnClick(R.id.bPickFromGallery)
    public void bPickFromGalleryClick() {
        llMenu.setVisibility(View.GONE);
        photoPresenter.pickFromGallery();
    }
    
    @OnClick(R.id.rlContent)
    public void rlContentClick() {
        // Tapping the content area closes the screen without setting a result, which Android
        // reports as RESULT_CANCELED.
        finishWithAnimation();
    }
    
    private void adjustWindowWidth() {
        View decorView = getWindow().getDecorView();
        // The cast holds because a window's decor view carries WindowManager layout parameters.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.width = getScreenWidth();
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }
    
    /**
     * Returns false when the picked image could not be read or the file could not be written.
     */
    private boolean saveBitmapFromIntent(Intent intent) {
        Bitmap bitmap = getBitmapFromIntent(intent);
        return saveBitmapToTempFile(bitmap);
    }

    /**
     * Returns false for a null bitmap, that is an image that could not be read, or when the file
     * could not be written.
     */
    private boolean saveBitmapToTempFile(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try
        {
            // Overwrites the source file itself, so the decoded original is replaced by the new
            // JPEG.
            FileOutputStream out = new FileOutputStream(new File(tempPhotoPath));
            // Quality 85 on the 0 to 100 scale trades some detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            return true;
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finishWithAnimation();
    }
    
    private void finishWithAnimation() {
        // The transition override must follow finish so that slide_down replaces the default
        // closing animation.
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down);
    }

    public Bitmap getBitmapFromIntent(Intent intent) {
        Uri uri = intent.getData();
        Bitmap bitmap = null;
        try
        {
            // Loads the full picked image through the content resolver; an OutOfMemoryError here
            // is caught in onActivityResult.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    public int getOrientationFromUri(Context context, Uri contentUri)
    {
        // Queries only the orientation column; a result that does not have exactly one row yields
        // 0, meaning no rotation.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                null, null, null);
        int orientation = 0;
        if (cursor != null && cursor.getCount() == 1)
        {
            cursor.moveToFirst();
            orientation = cursor.getInt(0);
        }
        // Closed separately so that a cursor with an unexpected row count is still released.
        if (cursor != null) {
            cursor.close();
        }
        return orientation;
    }
}
