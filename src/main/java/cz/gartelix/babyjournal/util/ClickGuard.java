package cz.gartelix.babyjournal.util;

import android.os.SystemClock;

/**
 * Tells a second click within a short time of the previous one.
 */
public class ClickGuard {

    private static final long WINDOW_MS = 800;
    private long lastClick = -WINDOW_MS;

    public boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = now - lastClick < WINDOW_MS;
        lastClick = now;
        return doubleClick;
    }
}
