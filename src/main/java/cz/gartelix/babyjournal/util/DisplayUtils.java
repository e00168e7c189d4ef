/*
 * Small helpers for screen density, the soft keyboard and the exit animation.
 */
package cz.gartelix.babyjournal.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cz.gartelix.babyjournal.R;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // With density 2.75, 16 dp gives 44 px; the value is rounded, not truncated.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The slide-down exit of screens that slid up. */
    public static void applyExitTransition(Activity activity) {
        // This applies to the transition pending from finish or startActivity, so call it right
        // after one of them.
        activity.overridePendingTransition(R.anim.no_change, R.anim.slide_down);
    }
}
