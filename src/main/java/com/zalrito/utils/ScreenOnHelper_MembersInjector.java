/*
 * Sets the spInteractor field of an existing ScreenOnHelper, asking the provider again on each
 * injectMembers call.
 */
package com.zalrito.utils;

import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the SPInteractor whose keep-screen-on preference the helper follows.
 */
public final class ScreenOnHelper_MembersInjector
    implements MembersInjector<ScreenOnHelper> {
  private final Provider<SPInteractor> spInteractorProvider;

  private ScreenOnHelper_MembersInjector(Provider<SPInteractor> spInteractorProvider) {
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(ScreenOnHelper instance) {
    // A null helper throws NullPointerException with this message before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.spInteractor = spInteractorProvider.get();
  }

  public static MembersInjector<ScreenOnHelper> create(Provider<SPInteractor> spInteractorProvider) {
    return new ScreenOnHelper_MembersInjector(spInteractorProvider);
  }
}
