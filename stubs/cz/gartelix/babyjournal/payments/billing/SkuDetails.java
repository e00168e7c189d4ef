// Part of the Play billing helper stand-in (see ExportManager): a product with its price.
package cz.gartelix.babyjournal.payments.billing;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price;
    }
}
