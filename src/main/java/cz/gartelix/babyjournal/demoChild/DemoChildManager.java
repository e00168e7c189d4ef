package cz.gartelix.babyjournal.demoChild;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import cz.gartelix.babyjournal.models.Child;

public class DemoChildManager extends ContextWrapper {
    private static final String PREF_DEMO_CHILD_STATE = "cz.gartelix.babyjournal.demoChild.DemoChildManager.PREF_DEMO_CHILD_STATE";

    private final SharedPreferences prefs;

    public static final int DEMO_CHILD_STATE_NONE = 0;
    public static final int DEMO_CHILD_STATE_ACTIVE = 1;

    public DemoChildManager(Context context, SharedPreferences prefs) {
        super(context);
        this.prefs = prefs;
    }

    /** Returns current state of the demo Child, whether it's installed or not. */
    public int getDemoState() {
        // A missing key reads as DEMO_CHILD_STATE_NONE, so a fresh install starts without a demo.
        return prefs.getInt(PREF_DEMO_CHILD_STATE, DEMO_CHILD_STATE_NONE);
    }

    /** Sets the state of the demo Child. */
    public void setDemoState(int state) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putInt(PREF_DEMO_CHILD_STATE, state).apply();
    }

    /** Returns whether the given Child is a Demo Child. */
    public static boolean isDemoChild(Child child) {
        // Child id 1 is reserved for the demo; child must not be null.
        return child.getId() == 1;
    }
}
