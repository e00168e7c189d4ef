package cz.gartelix.babyjournal.ui.buyFullVersion;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.account.PurchaseApi;
import cz.gartelix.babyjournal.ui.ActivityInjector;

public final class BuyFullVersionActivityMembersInjector implements b.a_2<BuyFullVersionActivity> {
  private final javax.a.a_2<TimelineRepository> storageProvider;
  private final javax.a.a_2<BuyFullVersionPresenter> presenterProvider;
  private final javax.a.a_2<PurchaseApi> purchaseServiceProvider;

  public BuyFullVersionActivityMembersInjector(javax.a.a_2<TimelineRepository> storageProvider, javax.a.a_2<BuyFullVersionPresenter> presenterProvider, javax.a.a_2<PurchaseApi> purchaseServiceProvider) {  
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert purchaseServiceProvider != null;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  public static b.a_2<BuyFullVersionActivity> create(javax.a.a_2<TimelineRepository> storageProvider, javax.a.a_2<BuyFullVersionPresenter> presenterProvider, javax.a.a_2<PurchaseApi> purchaseServiceProvider) {  
      return new BuyFullVersionActivityMembersInjector(storageProvider, presenterProvider, purchaseServiceProvider);
  }

  @Override
  public void a(BuyFullVersionActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.inject(instance, storageProvider);
    instance.presenter = presenterProvider.b();
    instance.purchaseService = purchaseServiceProvider.b();
  }
}
