package cz.talsator.massdkandroid;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.SdkServer;
import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the menu as the app's launcher does (configured by initialize as BetyApplication calls it,
 * inflated in an activity that schedules the popup), against the SDK server stand-in.
 */
public class MenuHost extends PopupActivity {
    static SdkServer server;
    HamburgerMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        menu = new HamburgerMenu(this, null);
        setContentView(menu);
        schedulePopup(menu);
    }

    static void initialize() {
        StubServers.start();
        server = StubServers.sdk();
        HamburgerMenu.initialize("APP_KEY_PLACEHOLDER", SiteName.ANNIE, "GA_TRACKING_ID_PLACEHOLDER",
                "PLAY_PUBLIC_KEY_PLACEHOLDER", "full_version", false, true, true, RuntimeEnvironment.getApplication());
    }

    /** Runs the main loop until the condition holds; replies of the server arrive on other threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts shown under a view, in order, each followed by '|'. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
