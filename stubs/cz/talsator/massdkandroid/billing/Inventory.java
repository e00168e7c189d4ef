// Stand-in for the SDK's in-app billing inventory of Google Play billing: the products owned.
package cz.talsator.massdkandroid.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
