package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.content.Context;

import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.sync.SyncManager;

public final class BuyFullVersionPresenterFactory implements b.a.b_2 {
  private final javax.a.a_2<PurchasesManager> appSettingsProvider;
  private final javax.a.a_2<SyncManager> syncHelperProvider;
  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object b() {
    return get();
  }

  public BuyFullVersionPresenterFactory(javax.a.a_2<PurchasesManager> appSettingsProvider, javax.a.a_2<SyncManager> syncHelperProvider, javax.a.a_2<Context> contextProvider) {  
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public BuyFullVersionPresenter get() {  
    return new BuyFullVersionPresenter(appSettingsProvider.b(), syncHelperProvider.b(), contextProvider.b());
  }

  public static b.a.b_2<BuyFullVersionPresenter> create(javax.a.a_2<PurchasesManager> appSettingsProvider, javax.a.a_2<SyncManager> syncHelperProvider, javax.a.a_2<Context> contextProvider) {  
      return new BuyFullVersionPresenterFactory(appSettingsProvider, syncHelperProvider, contextProvider);
  }
}
