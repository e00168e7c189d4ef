package cz.gartelix.babyjournal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the real screens as a user would; shared by the screen tests. */
public final class Screens {

    /** The launcher list on any run after the first one. */
    public static ActivityController<ChildrenActivity> children() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cz.gartelix.bety.PREF_FIRST_SCREEN_SHOWN", true).commit();
        return open(ChildrenActivity.class, null);
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        if (stubserver.StubServers.sdk() == null) stubserver.StubServers.start(); // the menu's SDK calls: 127.0.0.1, not the named host
        TimelineScreens.forgetShareRoots(); // FileProvider keeps the first test's data folder in a static cache
        // A main-thread event whose message went with the last test's looper leaves EventBus's poster "active" for good.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        layout(c.get().getWindow().getDecorView());
        return c;
    }

    /** Opens, as the system would, the screen started last, which must be of this type. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        return open(type, nextIntent(type));
    }

    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap; the debounced buttons take the next tap only after the main loop ran. */
    public static void click(View v) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    /** Taps the row of this preference on a preference screen. */
    public static void tapPreference(PreferenceFragment f, String key) {
        PreferenceScreen screen = f.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == f.findPreference(key)) screen.onItemClick(null, null, i, i);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the whole window at phone size. */
    public static void layout(View any) {
        View root = any.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item showing this text, or the nearest parent that takes clicks. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void pressDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        click(b);
    }
}
