package cz.talsator.massdkandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppUtils {

    /**
     * Media type for every JSON request body built in this class.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Lowercase language code of the default locale, such as "en" or "cs".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Inflating with attachToRoot false returns the child itself rather than content, so the
     * caller gets the new view after addView.
     */
    public static View inflateView(Context context, ViewGroup content, int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(layout, content, false);
        content.addView(child);

        return child;
    }

    /**
     * index is passed to addView, so it must lie between 0 and the current child count, or be -1
     * to append.
     */
    public static View inflateViewAt(Context context, ViewGroup content, int layout, int index) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(layout, content, false);
        content.addView(child, index);

        return child;
    }

    public static float dpToPx(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by 160 gives the scale factor. For example, at 480 dpi the factor is
        // 3, so 16 dp becomes 48 px.
        return dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Returns the app label (name) for a specific package.
     *
     * @param context     The context whose PackageManager will be queried.
     * @param packageName The package name of the app whose label will be returned.
     * @return The name of the app, or {@code R.string.err_app_name} if there is no active app with this package name.
     */
    public static String getAppLabel(Context context, String packageName) {
        // Falls back to the err_app_name string only when the package is not installed.
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        String packageLabel;
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            packageLabel = (String) pm.getApplicationLabel(ai);
        } catch (final PackageManager.NameNotFoundException e) {
            packageLabel = context.getString(R.string.err_app_name);
        }

        return packageLabel;
    }

    /**
     * Returns the app icon for a specific package.
     *
     * @param context     The context whose PackageManager will provide the icon.
     * @param packageName The package name of the app whose icon will be returned.
     * @return The app icon, or {@code R.drawable.ic_menu_sharethisapp} if there is no active app with this package name.
     * @see AppUtils#getAppLabel(Context, String)
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        Drawable packageIcon;
        try {
            packageIcon = pm.getApplicationIcon(packageName);
        } catch (final PackageManager.NameNotFoundException e) {
            // Falls back to the bundled ic_menu_sharethisapp drawable when the package is not
            // installed.
            packageIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_menu_sharethisapp, null);
        }

        return packageIcon;
    }

    public static void saveString(Context context, String key, String value) {
        // All four preference helpers share this one file. commit() writes synchronously and
        // blocks the calling thread until the write is done.
        SharedPreferences sharedPreferences = context.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getSavedString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        // Returns "" when the key is absent; callers in this package treat "" as "not stored".
        return sharedPreferences.getString(key, "");
    }

    public static boolean getSavedBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        // Returns false when the key is absent, so a popup flag that was never saved reads as not
        // yet shown.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Store bitmap image into hamburger_cache folder under the application files.
     *
     * @param fileName Name of the file to store image under.
     * @param context  Application context under which to store the file.
     * @param image    Bitmap image to store.
     */
    public static void saveImage(String fileName, Context context, Bitmap image) {
        // Files go to hamburger_cache under the app's private files directory. loadImage reads
        // from the same path.
        String filesDir = context.getFilesDir().toString();

        File myDirectory = new File(filesDir + "/hamburger_cache");
        myDirectory.mkdirs();

        File myFile = new File(myDirectory, fileName);

        // Any existing file of the same name is removed first, so the new image replaces it.
        if (myFile.exists())
            myFile.delete();
        try (FileOutputStream out = new FileOutputStream(myFile)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            // Failures are only logged, and the caller is not told.
            Log.w("storeImage", e);
        }
    }

    /**
     * Load bitmap image from specified file under the hamburger_cache.
     *
     * @param fileName File name to load under the private files of the application.
     * @param context  Application context through which to load the file.
     * @return Bitmap image, if it exists.
     */
    public static Bitmap loadImage(String fileName, Context context) {
        // Returns null when the file is missing or its contents cannot be decoded as an image.
        Bitmap bitmap = null;

        try {
            File cacheDirectory = new File(context.getFilesDir().getPath() + "/hamburger_cache");
            File image = new File(cacheDirectory, fileName);
            try (FileInputStream in = new FileInputStream(image)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Get file name from the url string.
     *
     * @param url URL of the uploaded file.
     * @return File name the file was uploaded under.
     */
    public static String getUrlFileName(String url) {
        // Returns the last path segment, for example "banner.png" for a path /img/banner.png. The
        // query string is not included.
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Set alpha of a selected color.
     *
     * @param color      Original color.
     * @param alphaRatio Desired alpha, in number between 0 and 1, inclusive.
     * @return ARGB integer with the given alpha.
     */
    public static int withAlpha(int color, float alphaRatio) {
        // The ratio is scaled to 0..255 and rounded; for example 0.5 gives round(127.5) = 128. The
        // original alpha of color is discarded.
        return Color.argb(Math.round(255f * alphaRatio),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Get bytes of sha 256 hash of an input string.
     *
     * @param input String to hash.
     * @return Bytes of sha 256 hash.
     */
    public static byte[] sha256Bytes(final String input) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        // getBytes uses the platform default charset, which is UTF-8 on Android. Server-side
        // hashes of non-ASCII passwords depend on that encoding.
        return digest.digest(input.getBytes());
    }

    /**
     * Get hex string of given bytes.
     *
     * @param bytes Bytes to encode.
     * @return String in hex (uppercase).
     */
    public static String toHexString(byte[] bytes) {
        // BigInteger(1, ...) reads the bytes as a non-negative number, and the width pads leading
        // zeros back. For example, bytes 0x0A 0xFF give "0AFF", not "AFF".
        return String.format("%0" + (bytes.length * 2) + "X", new BigInteger(1, bytes));
    }

    /**
     * Build POST request with JSON body.
     *
     * @param url  URL of the POST request.
     * @param json Body of the request.
     * @return Prepared request, waiting to be sent.
     */
    public static Request buildPostRequest(String url, String json) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Build GET request
     *
     * @param url  URL of the GET request.
     * @return Prepared request, waiting to be sent.
     */
    public static Request buildGetRequest(String url) {
        return new Request.Builder()
                .url(url)
                .build();
    }

    /**
     * Build authorized GET request with {@code tokenType} Authorization header.
     *
     * @param url  URL of the GET request.
     * @param accessToken  Access token of the request.
     * @param tokenType Type (prefix) of the Authorization header.
     * @return Prepared request, waiting to be sent.
     */
    public static Request buildAuthorizedGet(String url, String accessToken, String tokenType) {
        // The Authorization value is tokenType, a space, then accessToken; type T and token K give
        // "T K".
        return new Request.Builder()
                .url(url)
                .header("Content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", tokenType + " " + accessToken)
                .build();
    }

    /**
     * Build authorized POST request with {@code tokenType} Authorization header and JSON body.
     *
     * @param url        URL of the POST request.
     * @param json       Body of the request.
     * @param accessToken Access token.
     * @param tokenType  Type (prefix) of the Authorization header.
     * @return Prepared request, waiting to be sent.
     */
    public static Request buildAuthorizedPost(String url, String json, String accessToken, String tokenType) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        return new Request.Builder()
                .url(url)
                .header("Content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", tokenType + " " + accessToken)
                .post(body)
                .build();
    }


    /**
     * Falls back to the store page when no launch intent exists, either because the package is not
     * installed or because it has no launcher activity.
     */
    public static void openApp(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        } else {
            openInStore(context, packageName);
        }
    }

    public static void openInStore(Context context, String packageName) {
        Intent launchStore = new Intent(Intent.ACTION_VIEW);
        launchStore.setData(Uri.parse("market://details?id=" + packageName));
        // The market: scheme is tried first; the web store page is used only when no installed
        // activity resolves that intent.
        if (launchStore.resolveActivity(context.getPackageManager()) == null) {
            // market app not installed
            launchStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(launchStore);
    }
}
