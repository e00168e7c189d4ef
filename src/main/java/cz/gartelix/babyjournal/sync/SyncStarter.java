/*
 * Starts a full data sync by queueing a LoadChildrenJob on the injected JobManager. It does so
 * only when SyncManager finds a non-empty saved access token; otherwise startSync does nothing.
 */
package cz.gartelix.babyjournal.sync;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.jobs.LoadChildrenJob;

public class SyncStarter {
    private final JobManager jobManager;
    private final SyncManager syncManager;

    public SyncStarter(JobManager jobManager, SyncManager syncManager) {
        this.jobManager = jobManager;
        this.syncManager = syncManager;
    }

    public void startSync(Context context) {
        if (syncManager.hasAccessToken(context)) {
            LoadChildrenJob loadChildrenJob = new LoadChildrenJob(true, "sync_of_all_data_group", true);
            jobManager.addJobInBackground(loadChildrenJob);
        }
    }
}
