/*
 * Fills the purchase screen's injected fields from Dagger providers: the data repository through
 * the shared ActivityInjector helper, then the presenter and the purchase API, each from its own
 * provider. The constructor asserts that each provider is non-null, which takes effect only when
 * Java assertions are enabled. injectMembers rejects a null activity with a NullPointerException.
 * It must run before onCreate calls presenter.setView, because presenter stays null until then.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.account.PurchaseApi;
import cz.gartelix.babyjournal.ui.ActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyFullVersionActivityMembersInjector implements MembersInjector<BuyFullVersionActivity> {
  private final Provider<TimelineRepository> storageProvider;
  private final Provider<BuyFullVersionPresenter> presenterProvider;
  private final Provider<PurchaseApi> purchaseServiceProvider;

  public BuyFullVersionActivityMembersInjector(Provider<TimelineRepository> storageProvider, Provider<BuyFullVersionPresenter> presenterProvider, Provider<PurchaseApi> purchaseServiceProvider) {  
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert purchaseServiceProvider != null;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  public static MembersInjector<BuyFullVersionActivity> create(Provider<TimelineRepository> storageProvider, Provider<BuyFullVersionPresenter> presenterProvider, Provider<PurchaseApi> purchaseServiceProvider) {  
      return new BuyFullVersionActivityMembersInjector(storageProvider, presenterProvider, purchaseServiceProvider);
  }

  @Override
  public void injectMembers(BuyFullVersionActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository field belongs to the base activity, so it is set through the shared helper
    // instead of directly.
    ActivityInjector.injectDataManager(instance, storageProvider);
    instance.presenter = presenterProvider.get();
    instance.purchaseService = purchaseServiceProvider.get();
  }
}
