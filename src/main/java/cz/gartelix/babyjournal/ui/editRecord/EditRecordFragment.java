/*
 * Base class for the attachment fragments. It holds a changed flag that subclasses set and the
 * activity reads before leaving, and it keeps that flag across recreation through saved state.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class EditRecordFragment extends Fragment {

    private boolean somethingChanged = false;

    public boolean isSomethingChanged() {
        return somethingChanged;
    }

    public void setSomethingChanged(boolean somethingChanged) {
        this.somethingChanged = somethingChanged;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stateSomethingChanged", somethingChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Only a recreated fragment gets saved state; a new one starts at false.
        if(null != savedState) {
            somethingChanged = savedState.getBoolean("stateSomethingChanged");
        }
    }
}
