/*
 * Builds a new BuyFullVersionPresenter on each get call, taking the purchases manager, sync
 * manager and context from their providers at that moment. The constructor asserts that each
 * provider is non-null, which is enforced only when Java assertions are enabled. create is a
 * static shortcut for the constructor.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.content.Context;

import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.sync.SyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyFullVersionPresenterFactory implements Factory<BuyFullVersionPresenter> {
  private final Provider<PurchasesManager> appSettingsProvider;
  private final Provider<SyncManager> syncHelperProvider;
  private final Provider<Context> contextProvider;

  public BuyFullVersionPresenterFactory(Provider<PurchasesManager> appSettingsProvider, Provider<SyncManager> syncHelperProvider, Provider<Context> contextProvider) {  
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BuyFullVersionPresenter get() {  
    // The arguments follow the presenter constructor's order: purchases manager, sync manager,
    // context. Whether these objects are shared depends on the providers' scopes.
    return new BuyFullVersionPresenter(appSettingsProvider.get(), syncHelperProvider.get(), contextProvider.get());
  }

  public static Factory<BuyFullVersionPresenter> create(Provider<PurchasesManager> appSettingsProvider, Provider<SyncManager> syncHelperProvider, Provider<Context> contextProvider) {  
      return new BuyFullVersionPresenterFactory(appSettingsProvider, syncHelperProvider, contextProvider);
  }
}
