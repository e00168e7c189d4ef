/*
 * Decides the purchase screen's behaviour from billing and server results and records ownership in
 * PurchasesManager, driving everything through BuyFullVersionView. The flow runs from init to
 * setupBilling, then queryInventory after setup succeeds, then onPurchaseVerified. A button click
 * leads to launchPurchaseFlow and then onPurchaseSucceeded. setView must come before init, and
 * each method except onPurchaseCanceled dereferences view.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.content.Context;

import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.sync.SyncManager;

public class BuyFullVersionPresenter{

    private BuyFullVersionView view;
    private final PurchasesManager settings;
    private final SyncManager syncHelper;
    private final Context context;


    public BuyFullVersionPresenter(PurchasesManager settings,
                                   SyncManager syncHelper,
                                   Context context) {
        this.settings = settings;
        this.syncHelper = syncHelper;
        this.context = context;
    }

    public void setView(BuyFullVersionView view) {
        this.view = view;
    }

    public void init() {
        view.setupBilling();
    }

    public void onPurchaseVerified(boolean isBought, String price) {
        view.showPrice(price);
        view.setPurchaseButtonVisible(!isBought);
        // Ownership is written on every inventory result, so a not-owned result clears a flag that
        // was set earlier.
        settings.setFullVersionBought(isBought);
        if (isBought) {
            view.showPurchaseSuccess();
        } else if (syncHelper.hasAccessToken(context)) {
            view.checkPurchaseOnServer();
        }
    }

    public void onPurchaseResult(boolean isBought) {
        settings.setFullVersionBought(isBought);
        if (isBought) {
            view.showPurchaseSuccess();
        }
    }

    public void onQueryInventoryFailed() {
        view.showPurchaseFailed();
    }

    public void onSetupQueryInventory() {
        view.queryInventory();
    }

    public void onPurchaseFailed() {
        view.showPurchaseFailed();
    }

    public void startPurchase() {
        view.launchPurchaseFlow();
    }

    public void onPurchaseCanceled() {

    }

    public void onPurchaseSucceeded(String purchaseToken) {
        settings.setFullVersionBought(true);
        view.saveJsonAndProceed(purchaseToken);
    }
}
