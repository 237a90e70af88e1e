/*
 * Creates the OAuthStore by passing the Application from its provider to the static
 * AppModule.provideOAuthStore. In DaggerAppComponent the result is memoized and feeds both the
 * ApiDescription and the IApiInteractor factories, so both work against one store.
 */
package com.zalrito.di;

import android.app.Application;

import cz.alrenex.rxoauth.OAuthStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOauthStoreFactory
    implements Factory<OAuthStore> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private AppModule_ProvideOauthStoreFactory(AppModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application is pulled on each call; a null store from the module method is turned into a
   * NullPointerException, never returned.
   */
  @Override
  public OAuthStore get() {  
    return Preconditions.checkNotNull(
        AppModule.provideOAuthStore(applicationProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OAuthStore> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideOauthStoreFactory(module, applicationProvider);
  }
}
