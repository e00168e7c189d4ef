/*
 * Dagger-style factory whose get() builds a new SyncManager on every call; provider() always
 * returns the same single factory instance.
 */
package cz.gartelix.babyjournal.sync;

import dagger.internal.Factory;

public final class SyncManagerFactory implements Factory {
    private static final SyncManagerFactory INSTANCE = new SyncManagerFactory();

    @Override
    public Object get() {
        return createSyncManager();
    }

    public SyncManager createSyncManager() {
        return new SyncManager();
    }

    public static Factory<SyncManager> provider() {
        return INSTANCE;
    }
}
