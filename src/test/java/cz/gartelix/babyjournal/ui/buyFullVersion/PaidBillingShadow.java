/*
 * Replaces ExportManager.queryInventoryAsync for tests that install this shadow. Instead of
 * querying billing, it calls the listener at once on the caller's thread with an OK result. The
 * inventory it passes reports a purchase for any SKU and a price of "$4.99" for each. The flag and
 * SKU list passed in are ignored.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.payments.billing.IabResult;
import cz.gartelix.babyjournal.payments.billing.Inventory;
import cz.gartelix.babyjournal.payments.billing.SkuDetails;

/** Test only: makes the billing stand-in answer that the full version is owned. */
@Implements(ExportManager.class)
public class PaidBillingShadow {

    @Implementation
    protected void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
                                       ExportManager.OnQueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(ExportManager.BILLING_RESPONSE_RESULT_OK, "owned"), new Inventory() {
            @Override
            public boolean hasPurchase(String sku) {
                return true;
            }

            @Override
            public SkuDetails getSkuDetails(String sku) {
                return new SkuDetails(sku, "$4.99");
            }
        });
    }
}
