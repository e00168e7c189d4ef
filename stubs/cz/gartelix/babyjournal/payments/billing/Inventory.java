// Part of the Play billing helper stand-in (see ExportManager): SKU details; it owns no purchase.
package cz.gartelix.babyjournal.payments.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        // no purchase is ever owned here
        return false;
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }
}
