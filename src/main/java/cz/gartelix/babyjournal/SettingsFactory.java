/*
 * Builds a PurchasesManager from SharedPreferences: get() reads preferencesProvider and hands the
 * result to AppModule.getPurchasesManager, and create() is a static shortcut for the constructor.
 */
package cz.gartelix.babyjournal;

import android.content.SharedPreferences;
import cz.gartelix.babyjournal.account.PurchasesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PurchasesManager that AppModule.getPurchasesManager builds from SharedPreferences.
 */
public final class SettingsFactory implements Factory<PurchasesManager> {
  private final AppModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsFactory(AppModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PurchasesManager get() {
    // The preferences lookup and the module call both repeat on each get(). If the module returns
    // null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getPurchasesManager(preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchasesManager> create(AppModule module, Provider<SharedPreferences> preferencesProvider) {
    return new SettingsFactory(module, preferencesProvider);
  }
}
