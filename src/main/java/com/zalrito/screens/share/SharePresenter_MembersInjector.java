/*
 * Gives a SharePresenter its single dependency, the API interactor, by calling get() on the stored
 * Dagger provider each time injectMembers runs.
 */
package com.zalrito.screens.share;

import com.zalrito.model.interactor.IApiInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharePresenter_MembersInjector
    implements MembersInjector<SharePresenter> {
  private final Provider<IApiInteractor> apiInteractorProvider;

  private SharePresenter_MembersInjector(Provider<IApiInteractor> apiInteractorProvider) {
    // Enforced only with assertions enabled; otherwise a null provider fails later at get().
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(SharePresenter instance) {
    // Null targets are refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiInteractor = apiInteractorProvider.get();
  }

  public static MembersInjector<SharePresenter> create(
      Provider<IApiInteractor> apiInteractorProvider) {
    return new SharePresenter_MembersInjector(apiInteractorProvider);
  }
}
