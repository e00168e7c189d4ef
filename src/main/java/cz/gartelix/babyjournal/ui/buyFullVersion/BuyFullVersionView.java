package cz.gartelix.babyjournal.ui.buyFullVersion;

public interface BuyFullVersionView {
    void setupBilling();

    void queryInventory();

    void checkPurchaseOnServer();

    void showPrice(String price);

    void showPurchaseFailed();

    void setPurchaseButtonVisible(boolean visible);

    void launchPurchaseFlow();

    void showPurchaseSuccess();

    void saveJsonAndProceed(String json);
}
