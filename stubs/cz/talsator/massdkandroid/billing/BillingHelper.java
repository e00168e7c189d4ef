// Stand-in for the SDK's Google Play in-app billing helper (Play's billing service can't be had
// here). It answers unpaid: setup succeeds, the inventory holds no purchase, a purchase flow ends
// cancelled without a purchase and nothing can be consumed.
package cz.talsator.massdkandroid.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class BillingHelper {
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface InventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private boolean debug;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
                                   String developerPayload) {
        if (debug) Log.d("BillingHelper", "Purchase of " + sku + " ends without a purchase");
        listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, InventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new BillingResult(8, "Item not owned."));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
