package cz.gartelix.babyjournal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cz.gartelix.babyjournal.R;

/**
 * Asks before a screen with unsaved changes is left. Once marked changed it stays changed.
 */
public class UnsavedChangesContext {

    public interface DiscardCallback {
        void run();
    }

    private final Activity activity;
    private boolean changed;

    public UnsavedChangesContext(Activity activity) {
        this.activity = activity;
    }

    public void markChanged(boolean changed) {
        this.changed |= changed;
    }

    public boolean isChanged() {
        return changed;
    }

    /** Runs the callback at once when nothing changed, otherwise after the user agrees to discard. */
    public void confirmDiscard(final DiscardCallback callback) {
        if (!changed) {
            callback.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.discard_changes_question)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.run();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
