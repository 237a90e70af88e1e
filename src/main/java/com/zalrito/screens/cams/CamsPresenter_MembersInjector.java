/*
 * Fills a CamsPresenter's two dependency fields from Dagger providers after the presenter is
 * built; create stores the providers, and each injectMembers call reads one value from each and
 * writes it into the instance's fields.
 */
package com.zalrito.screens.cams;

import com.zalrito.model.ConnectionTypeRetriever;
import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CamsPresenter_MembersInjector
    implements MembersInjector<CamsPresenter> {
  private final Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider;

  private final Provider<SPInteractor> spInteractorProvider;

  private CamsPresenter_MembersInjector(
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<SPInteractor> spInteractorProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null provider is
    // stored and fails later at get() inside injectMembers.
    assert connectionTypeRetrieverProvider != null;
    this.connectionTypeRetrieverProvider = connectionTypeRetrieverProvider;
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(CamsPresenter instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionTypeRetriever = connectionTypeRetrieverProvider.get();
    instance.spInteractor = spInteractorProvider.get();
  }

  public static MembersInjector<CamsPresenter> create(
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<SPInteractor> spInteractorProvider) {
    return new CamsPresenter_MembersInjector(connectionTypeRetrieverProvider, spInteractorProvider);
  }
}
