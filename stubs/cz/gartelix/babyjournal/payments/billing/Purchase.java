// Part of the Play billing helper stand-in (see ExportManager): a bought product.
package cz.gartelix.babyjournal.payments.billing;

public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
