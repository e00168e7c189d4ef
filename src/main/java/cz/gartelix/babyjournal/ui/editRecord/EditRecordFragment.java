package cz.gartelix.babyjournal.ui.editRecord;

import android.os.Bundle;
import android.support.v4.a.j;

/**
 * Base for the attachment fragments. Holds a changed flag that survives state recreation;
 * confirmExit reads it.
 */
public abstract class EditRecordFragment extends j {

    private boolean somethingChanged = false;

    public boolean isSomethingChanged() {
        return somethingChanged;
    }

    public void setSomethingChanged(boolean somethingChanged) {
        this.somethingChanged = somethingChanged;
    }

    @Override
    public void e(Bundle outState) {
        // Saved under the same key that is read back below.
        outState.putBoolean("stateSomethingChanged", somethingChanged);
        super.e(outState);
    }

    @Override
    public void d(Bundle savedState) {
        super.d(savedState);
        // Read back only when saved state exists; otherwise the flag stays false.
        if(null != savedState) {
            somethingChanged = savedState.getBoolean("stateSomethingChanged");
        }
    }
}
