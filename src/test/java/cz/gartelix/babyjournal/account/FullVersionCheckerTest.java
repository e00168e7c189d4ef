/*
 * Checks that a logged-in full-version check asks the server and takes its answer. The test sets
 * the local "full version bought" flag to true first, runs the check, then polls until the flag
 * reads false.
 */
package cz.gartelix.babyjournal.account;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.jobs.SyncTestSupport;


@RunWith(RobolectricTestRunner.class)
public class FullVersionCheckerTest {

    @Test
    public void loggedInCheckAsksServerWhichSaysNotPurchased() throws Exception {
        SyncTestSupport.login();
        final PurchasesManager purchases =
                new SharedPrefsPurchasesManager(PreferenceManager.getDefaultSharedPreferences(SyncTestSupport.app()));
        // Starting from true means the flag can only turn false through the checker writing the
        // server's answer.
        purchases.setFullVersionBought(true);

        SyncTestSupport.component().getFullVersionChecker().checkPurchase();

        SyncTestSupport.waitUntil("server purchase answer", new Callable<Boolean>() {
            public Boolean call() {
                return !purchases.isFullVersionBought();
            }
        });
    }
}
