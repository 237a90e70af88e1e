/*
 * Fills App's spInteractor and faHelper fields from two providers handed to create; injectMembers
 * asks both providers again on every call, so whether App sees shared instances depends on how
 * those providers are scoped.
 */
package com.zalrito;

import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector
    implements MembersInjector<App> {
  private final Provider<SPInteractor> interactorProvider;

  private final Provider<FAHelper> helperProvider;

  private App_MembersInjector(Provider<SPInteractor> interactorProvider, Provider<FAHelper> helperProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored
    // silently and fails at the first injectMembers call.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public void injectMembers(App instance) {  
    // The null check runs before any provider is touched, so a null App never triggers provider
    // work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.spInteractor = interactorProvider.get();
    instance.faHelper = helperProvider.get();
  }

  public static MembersInjector<App> create(Provider<SPInteractor> interactorProvider, Provider<FAHelper> helperProvider) {  
    return new App_MembersInjector(interactorProvider, helperProvider);
  }
}
