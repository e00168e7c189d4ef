/*
 * Stores the full-version flag as a single boolean in SharedPreferences; reads return false while
 * the key has never been written.
 */
package cz.gartelix.babyjournal.account;

import android.content.SharedPreferences;

public class SharedPrefsPurchasesManager implements PurchasesManager {
    private final SharedPreferences prefs;

    public SharedPrefsPurchasesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean isFullVersionBought() {
        return prefs.getBoolean(PREF_FULL_VERSION_BOUGHT, false);
    }

    @Override
    public void setFullVersionBought(boolean fullVersionBought) {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a following isFullVersionBought already sees the new value.
        prefs.edit().putBoolean(PREF_FULL_VERSION_BOUGHT, fullVersionBought).apply();
    }

    static final String PREF_FULL_VERSION_BOUGHT = "cz.gartelix.babyjournal.constraints.PurchasesManager.PREF_FULL_VERSION_BOUGHT";
}
