package cz.talsator.massdkandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Shows a banner image in an ImageView. The image is taken from the hamburger_cache under
 * cacheFileName; when it is not cached yet it is downloaded from the URL given to execute() and
 * cached. Nothing changes when neither gives an image.
 */
public class BannerImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;
    private final Context context;
    private final String cacheFileName;

    public BannerImageTask(ImageView imageView, Context context, String cacheFileName) {
        this.imageView = imageView;
        this.context = context.getApplicationContext();
        this.cacheFileName = cacheFileName;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap image = AppUtils.loadImage(cacheFileName, context);
        if (image != null) return image;
        try {
            Response response = new OkHttpClient().newCall(AppUtils.buildGetRequest(urls[0])).execute();
            try {
                if (response.isSuccessful()) image = BitmapFactory.decodeStream(response.body().byteStream());
            } finally {
                response.body().close();
            }
        } catch (IOException e) {
            Log.w("BannerImageTask", e);
        }
        if (image != null) AppUtils.saveImage(cacheFileName, context, image);
        return image;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null && imageView != null) {
            imageView.setImageBitmap(image);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
