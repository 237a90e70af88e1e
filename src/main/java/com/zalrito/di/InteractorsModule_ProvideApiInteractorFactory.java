/*
 * Assembles IApiInteractor from three values, the OAuthStore, the ApiDescription and the
 * SPInteractor, each taken from its own provider and passed to the static
 * InteractorsModule.provideApiInteractor. Because DaggerAppComponent memoizes all three providers
 * and this factory too, the interactor shared across presenters is built once from single
 * instances of each input.
 */
package com.zalrito.di;

import com.zalrito.model.api.ApiDescription;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.SPInteractor;

import cz.alrenex.rxoauth.OAuthStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorsModule_ProvideApiInteractorFactory
    implements Factory<IApiInteractor> {
  private final InteractorsModule module;

  private final Provider<OAuthStore> oauthStoreProvider;

  private final Provider<ApiDescription> apiDescriptionProvider;

  private final Provider<SPInteractor> sPInteractorProvider;

  /**
   * Provider arguments are checked only by asserts, which do nothing unless assertions are
   * enabled; a null then slips through and fails at the first get.
   */
  private InteractorsModule_ProvideApiInteractorFactory(InteractorsModule module, Provider<OAuthStore> oauthStoreProvider, Provider<ApiDescription> apiDescriptionProvider, Provider<SPInteractor> sPInteractorProvider) {  
    assert module != null;
    this.module = module;
    assert oauthStoreProvider != null;
    this.oauthStoreProvider = oauthStoreProvider;
    assert apiDescriptionProvider != null;
    this.apiDescriptionProvider = apiDescriptionProvider;
    assert sPInteractorProvider != null;
    this.sPInteractorProvider = sPInteractorProvider;
  }

  /**
   * Arguments are evaluated left to right, so the OAuthStore is resolved first; if the
   * ApiDescription provider throws, the SPInteractor is never requested. A null result throws
   * NullPointerException.
   */
  @Override
  public IApiInteractor get() {  
    return Preconditions.checkNotNull(
        InteractorsModule.provideApiInteractor(oauthStoreProvider.get(), apiDescriptionProvider.get(), sPInteractorProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IApiInteractor> create(InteractorsModule module, Provider<OAuthStore> oauthStoreProvider, Provider<ApiDescription> apiDescriptionProvider, Provider<SPInteractor> sPInteractorProvider) {  
    return new InteractorsModule_ProvideApiInteractorFactory(module, oauthStoreProvider, apiDescriptionProvider, sPInteractorProvider);
  }
}
