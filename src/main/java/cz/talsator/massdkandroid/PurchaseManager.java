/*
 * Buys and consumes one product through BillingHelper, starting the helper's setup again before
 * each operation. purchase runs setup, then launches the purchase flow with request code 9767 and
 * a random developer payload. On success it checks that the purchase carries that payload. On
 * response 7 it reads the already-owned purchase from an inventory query. consume runs setup,
 * queries the inventory for the product and consumes its purchase when one is found.
 * handleActivityResult hands activity results to the same helper that launched the flow. In every
 * case the result reaches the caller's listener with a BillingResult.
 */
package cz.talsator.massdkandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.talsator.massdkandroid.billing.BillingHelper;
import cz.talsator.massdkandroid.billing.BillingResult;
import cz.talsator.massdkandroid.billing.Inventory;
import cz.talsator.massdkandroid.billing.Purchase;

import java.util.Collections;
import java.util.UUID;

/**
 * Wrapper class around BillingHelper handling purchase and consumption of a single product.
 * Makes sure that the helper is set up before each operation.
 */
class PurchaseManager {

    /**
     * Read only in the constructor, so set it before creating a manager for it to affect that
     * manager's helper.
     */
    public static boolean debugEnabled = false;

    /**
     * One helper per manager; purchase, consume and handleActivityResult all share it.
     */
    private final BillingHelper helper;
    private final String productId;

    PurchaseManager(final Context context, String publicKey, String productId) {
        helper = new BillingHelper(context, publicKey);
        helper.enableDebugLogging(debugEnabled);
        this.productId = productId;
    }

    void purchase(final Activity activity, final BillingHelper.PurchaseFinishedListener listener) {
        BillingHelper.SetupFinishedListener setupListener = new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(final BillingResult result) {
                if (result.isSuccess()) {
                    // A new payload is made for each attempt, and the purchase returned by this
                    // flow must carry the same string to count as successful.
                    final String devPayload = UUID.randomUUID().toString();
                    helper.launchPurchaseFlow(activity, productId, 9767, new BillingHelper.PurchaseFinishedListener() {
                        @Override
                        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                            if (result.isFailure()) {
                                // Not successful purchase
                                switch (result.getResponse()) {
                                    // Instead of failing, the caller gets the owned purchase from
                                    // the inventory, or null with the query's result if the query
                                    // fails.
                                    case 7:

                                        // Item already owned, so the purchase is taken from the inventory
                                        helper.queryInventoryAsync(false, Collections.singletonList(productId), new BillingHelper.InventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                                                if (result.isSuccess()) {
                                                    listener.onPurchaseFinished(result, inv.getPurchase(productId));
                                                } else {
                                                    listener.onPurchaseFinished(result, null);
                                                }
                                            }
                                        });
                                        break;

                                    default:
                                        listener.onPurchaseFinished(result, null);
                                        break;
                                }
                            } else {
                                // Purchase successful, checking developer payload
                                if (!devPayload.equals(purchase.getDeveloperPayload())) {
                                    // A payload mismatch turns a successful purchase into a
                                    // failure with code -1007 and a null purchase.
                                    listener.onPurchaseFinished(new BillingResult(-1007,
                                            "Developer payload doesn't match."), null);
                                } else {
                                    listener.onPurchaseFinished(result, purchase);
                                }
                            }
                        }
                    }, devPayload);
                } else {
                    // Setup failed, so no flow is launched and the caller gets the setup result
                    // with a null purchase.
                    listener.onPurchaseFinished(result, null);
                }
            }
        };

        try {
            helper.startSetup(setupListener);
        } catch (IllegalStateException e) {
            // The IllegalStateException becomes a setup result with response 0 and the exception's
            // message, handled by the same listener logic as a normal setup result.
            setupListener.onSetupFinished(new BillingResult(0, e.getMessage()));
        }
    }

    /**
     * The purchase flow is launched on the caller's activity with request code 9767, so that
     * activity's results are passed here for the helper to process.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Consumes the owned purchase of the one product. A missing purchase, a failed query and a
     * failed setup all reach the listener with a null purchase and the relevant result.
     */
    void consume(final BillingHelper.ConsumeFinishedListener listener) {
        BillingHelper.SetupFinishedListener setupListener = new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    helper.queryInventoryAsync(false, Collections.singletonList(productId), new BillingHelper.InventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                            if (result.isSuccess()) {
                                Purchase purchase = inv.getPurchase(productId);
                                if (purchase != null) {
                                    // Only this product's purchase is consumed, and the caller's
                                    // listener is handed straight to the helper for the outcome.
                                    helper.consumeAsync(purchase, listener);
                                } else {
                                    // Nothing is owned, so the listener gets a null purchase along
                                    // with the successful query result.
                                    listener.onConsumeFinished(null, result);
                                }
                            } else {
                                listener.onConsumeFinished(null, result);
                            }
                        }
                    });
                } else {
                    listener.onConsumeFinished(null, result);
                }
            }
        };

        try {
            helper.startSetup(setupListener);
        } catch (IllegalStateException e) {
            // As in purchase, the exception is turned into a response 0 result and fed through the
            // same setup listener.
            setupListener.onSetupFinished(new BillingResult(0, e.getMessage()));
        }
    }
}
