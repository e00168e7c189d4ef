/*
 * Keeps the child id counter as a long in the default shared preferences. It reads as 1 while the
 * key is absent.
 */
package cz.gartelix.babyjournal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesIdCounter implements IdCounter {

    private static final String KEY_CHILD_ACTUAL_ID_COUNTER = "cz.gartelix.bety.storage.SharedPreferencesHelper.KEY_CHILD_ACTUAL_ID_COUNTER";

    private final SharedPreferences preferences;
    private final Context context;

    public PreferencesIdCounter(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public long getIdCounter() {
        return preferences.getLong(KEY_CHILD_ACTUAL_ID_COUNTER, 1L);
    }

    @Override
    public void incrementIdCounter() {
        // Writes the value plus one with apply, which updates the in-memory preferences at once,
        // so an immediate getIdCounter sees it: 1 becomes 2.
        long idCounter = getIdCounter();
        preferences.edit().putLong(KEY_CHILD_ACTUAL_ID_COUNTER, ++idCounter).apply();
    }
}
