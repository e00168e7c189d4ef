package cz.talsator.massdkandroid;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu as the app's launcher list shows it; shared by the SDK tests. */
final class Drawer {

    /** Opens the drawer with the toolbar's home button and returns the menu in it. */
    static HamburgerMenu open(ChildrenActivity list) {
        shadowOf(list).clickMenuItem(android.R.id.home);
        HamburgerMenu menu = (HamburgerMenu) list.findViewById(R.id.hamburgerMenu);
        DrawerLayout drawer = (DrawerLayout) list.findViewById(R.id.drawerLayout);
        // The drawer slides in frame by frame.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(menu); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(menu));
        return menu;
    }

    /** Runs the main loop until the condition holds; the server's replies arrive on other threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Screens.idle();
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
