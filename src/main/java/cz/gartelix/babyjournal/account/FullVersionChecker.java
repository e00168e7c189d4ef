/*
 * Decides whether the full version is unlocked and stores the answer through PurchasesManager.
 * checkPurchase starts billing setup, except on an emulator. SetupListener then queries the store
 * inventory, and InventoryListener passes whether the full-version SKU is owned to
 * applyPurchaseStatus. A purchase found in the inventory is stored as true. Otherwise the server
 * decides asynchronously if the sync manager holds an access token, and false is stored if it does
 * not. Billing is disposed after a failed setup or once the inventory query returns, so each
 * checkPurchase call runs its own setup.
 */
package cz.gartelix.babyjournal.account;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.payments.billing.IabResult;
import cz.gartelix.babyjournal.payments.billing.Inventory;
import cz.gartelix.babyjournal.models.PurchaseResponse;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.util.BillingHelper;
import cz.gartelix.babyjournal.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extending ContextWrapper lets the checker pass itself as the Context that
 * syncManager.hasAccessToken needs.
 */
public class FullVersionChecker extends ContextWrapper {
    private final PurchasesManager purchases;
    private final ExportManager billing;
    private final PurchaseApi api;
    private final SyncManager syncManager;

    public FullVersionChecker(PurchasesManager purchases, ExportManager billing,
                              PurchaseApi api, SyncManager syncManager, Context base) {
        super(base);
        this.purchases = purchases;
        this.billing = billing;
        this.api = api;
        this.syncManager = syncManager;
    }

    /**
     * Returns at once and the result arrives later through the listeners; on an emulator nothing
     * is queried and the stored flag stays as it was.
     */
    public void checkPurchase() {
        if (!NetworkUtils.isEmulator()) {
            billing.startSetup(new SetupListener());
        }
    }

    private void disposeBilling() {
        billing.dispose();
    }

    /**
     * Example: the store reports no purchase and a token exists, so the server response decides. A
     * true from the store is stored directly and the server is never asked.
     */
    private void applyPurchaseStatus(boolean fullVersionBought) {
        if (fullVersionBought) {
            purchases.setFullVersionBought(true);
        } else {
            // Not bought in the store inventory, ask the sync server if an account is available
            if (syncManager.hasAccessToken(this)) {
                fetchPurchaseFromServer();
            } else {
                purchases.setFullVersionBought(false);
            }
        }
    }

    /**
     * Only a successful HTTP response changes the stored flag; an error status code or a network
     * failure leaves the previous value in place.
     */
    private void fetchPurchaseFromServer() {
        api.getPurchase().enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                if (response.isSuccessful()) {
                    PurchaseResponse purchasesInfo = response.body();
                    purchases.setFullVersionBought(purchasesInfo.isPurchase());
                }
            }
            @Override
            public void onFailure(Call<PurchaseResponse> call, Throwable t) {
                // Stored status stays unchanged
            }
        });
    }

    private class InventoryListener implements ExportManager.OnQueryInventoryFinishedListener {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i("FullVersionChecker", "onQueryInventoryFinished: " + result);
            if (result.isSuccess()) {
                boolean bought = inventory.hasPurchase(BillingHelper.getFullVersionSku());
                applyPurchaseStatus(bought);
                Log.i("FullVersionChecker", "onQueryInventoryFinished: FULL_VERSION_BOUGHT GP " + bought);
            }
            // Disposal runs whether or not the query succeeded; after a failed query the stored
            // status is left unchanged.
            disposeBilling();
        }
    }

    private class SetupListener implements ExportManager.OnIabSetupFinishedListener {
        @Override
        public void onIabSetupFinished(IabResult result) {
            Log.i("FullVersionChecker", "onIabSetupFinished: " + result);
            if (result.isSuccess()) {
                billing.queryInventory(new InventoryListener());
            } else {
                // Setup failed, so no inventory query runs and the stored status is not touched.
                disposeBilling();
            }
        }
    }
}
