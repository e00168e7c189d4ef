/*
 * Shows the menu's big banner once, five seconds after schedulePopup, and never while the activity
 * is finishing. A saved boolean under R.string.sp_popup records the showing, so later runs skip
 * it. Pausing cancels the pending runnable, and resuming posts it again with a fresh delay.
 */
package cz.talsator.massdkandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public abstract class PopupActivity extends AppCompatActivity {

    Context context = this;
    Handler handler = new Handler();
    Runnable popupRunnable;

    public void schedulePopup(final HamburgerMenu menu) {

        popupRunnable = new Runnable() {
            public void run() {
                if (((Activity) context).isFinishing()) {
                    // activity is closing, no popup is shown
                } else {
                    // The preference reads false until it is first saved, so only the first run
                    // shows the banner; the flag is saved right after the banner is shown.
                    if (!AppUtils.getSavedBoolean(context, getString(R.string.sp_popup))) {
                        menu.showBigBanner();
                        AppUtils.saveBoolean(context, getString(R.string.sp_popup), true);
                    }
                }
            }
        };
        handler.postDelayed(popupRunnable, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Don't forget to start the handler
        handler.removeCallbacks(popupRunnable);
        // Time spent paused does not count, because reposting starts the full 5000 ms wait again
        // from the moment of resuming.
        handler.postDelayed(popupRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Make sure to cancel the handler
        handler.removeCallbacks(popupRunnable);
    }
}
