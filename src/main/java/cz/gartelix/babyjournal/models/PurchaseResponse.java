package cz.gartelix.babyjournal.models;

/**
 * The account server's answer whether the user has bought the full version.
 */
public class PurchaseResponse {

    private boolean purchase;

    public boolean isPurchase() { return purchase; }
}
