/*
 * Combines two SharedPreferences instances, each from its own provider, into an SPInteractor
 * through the static InteractorsModule.provideSPInteractor. The two providers share a type, so
 * only their position tells them apart: the first argument carries the plain preferences and the
 * second the global ones, matching the provider field names in DaggerAppComponent. A null result
 * throws NullPointerException.
 */
package com.zalrito.di;

import android.content.SharedPreferences;

import com.zalrito.model.interactor.SPInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorsModule_ProvideSPInteractorFactory
    implements Factory<SPInteractor> {
  private final InteractorsModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences> globalSharedPreferencesProvider;

  private InteractorsModule_ProvideSPInteractorFactory(InteractorsModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> globalSharedPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert globalSharedPreferencesProvider != null;
    this.globalSharedPreferencesProvider = globalSharedPreferencesProvider;
  }

  /**
   * Both preferences are fetched before the module call; swapping the two get calls would still
   * compile but hand each store to the wrong parameter, since both are SharedPreferences.
   */
  @Override
  public SPInteractor get() {  
    return Preconditions.checkNotNull(
        InteractorsModule.provideSPInteractor(sharedPreferencesProvider.get(), globalSharedPreferencesProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SPInteractor> create(InteractorsModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> globalSharedPreferencesProvider) {  
    return new InteractorsModule_ProvideSPInteractorFactory(module, sharedPreferencesProvider, globalSharedPreferencesProvider);
  }
}
