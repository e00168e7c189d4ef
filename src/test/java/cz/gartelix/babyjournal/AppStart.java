package cz.gartelix.babyjournal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cz.gartelix.babyjournal.videoGeneration.VideoGenerator;
import cz.gartelix.babyjournal.videoGeneration.gl.BitmapFrameRenderer;
import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (host side only, not a test): Robolectric creates BetyApplication from the manifest, the
 * server stand-ins run on 127.0.0.1 (video frames drawn by the OpenGL stand-in), and the manifest's MAIN/LAUNCHER activity is launched, following the screens it
 * starts. Prints the texts on the screen and writes target/screen.png.
 * -Dactivity=.ui.HelpActivity opens another activity of the manifest; -Dextra.KEY=long:5 / int:5 / bool:true / text
 * gives it extras; -Dtap=viewIdName clicks that view on the screen shown and follows the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
        VideoGenerator.rendererFactory = BitmapFrameRenderer.FACTORY; // the device's OpenGL ES is not here
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent().setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("extra.")) continue;
            String v = System.getProperty(key), k = key.substring(6);
            if (v.startsWith("long:")) intent.putExtra(k, Long.parseLong(v.substring(5)));
            else if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else intent.putExtra(k, v);
        }
        Activity activity = follow(launch(intent));
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", pkg)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity = follow(activity);
        }
        System.out.println("== Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Picture: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Goes on to the screen an activity opened, as the system would, until one stays. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            activity = launch(next);
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
