/*
 * Hands the component the API description. On each get() it asks the OAuthStore provider for the
 * store and passes that store to ServiceModule.provideApiService.
 */
package com.zalrito.di;

import com.zalrito.model.api.ApiDescription;

import cz.alrenex.rxoauth.OAuthStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the API description on the OAuthStore that the interactor shares, so the HTTP client
 * sends the tokens the interactor stores.
 */
public final class ServiceModule_ProvideApiServiceFactory
    implements Factory<ApiDescription> {
  private final ServiceModule module;

  private final Provider<OAuthStore> oauthStoreProvider;

  /**
   * The asserts only run when assertions are enabled. Otherwise a null provider surfaces as a
   * NullPointerException on the first get().
   */
  private ServiceModule_ProvideApiServiceFactory(ServiceModule module, Provider<OAuthStore> oauthStoreProvider) {  
    assert module != null;
    this.module = module;
    assert oauthStoreProvider != null;
    this.oauthStoreProvider = oauthStoreProvider;
  }

  @Override
  public ApiDescription get() {  
    // Each get() calls provideApiService again, which builds a new OkHttp client and a new
    // Retrofit service.
    return Preconditions.checkNotNull(
        ServiceModule.provideApiService(oauthStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiDescription> create(ServiceModule module, Provider<OAuthStore> oauthStoreProvider) {  
    return new ServiceModule_ProvideApiServiceFactory(module, oauthStoreProvider);
  }
}
