/*
 * Injects six dependencies into a SettingsPresenter from Dagger providers: the API and SP
 * interactors, the Google and Facebook login interactors, the IntercomManager and FAHelper. create
 * builds the injector from providers in a fixed order, and each injectMembers call pulls one value
 * from every provider and stores it on the presenter. The injector keeps only the providers, so it
 * can be reused for any number of presenters.
 */
package com.zalrito.screens.settings;

import com.zalrito.FAHelper;
import com.zalrito.analytics.IntercomManager;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.IFacebookLoginInteractor;
import com.zalrito.model.interactor.IGoogleLoginInteractor;
import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPresenter_MembersInjector
    implements MembersInjector<SettingsPresenter> {
  private final Provider<IApiInteractor> apiInteractorProvider;

  private final Provider<SPInteractor> spInteractorProvider;

  private final Provider<IGoogleLoginInteractor> googleLoginInteractorProvider;

  private final Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider;

  private final Provider<IntercomManager> intercomManagerProvider;

  private final Provider<FAHelper> faHelperProvider;

  /**
   * Google comes before Facebook here, the reverse of the login presenter's injector; the distinct
   * parameter types keep a swap from compiling.
   */
  private SettingsPresenter_MembersInjector(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IGoogleLoginInteractor> googleLoginInteractorProvider,
      Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider,
      Provider<IntercomManager> intercomManagerProvider,
      Provider<FAHelper> faHelperProvider) {
    // These asserts take effect only when assertions are enabled; without them a null provider is
    // stored and fails at get().
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
    assert googleLoginInteractorProvider != null;
    this.googleLoginInteractorProvider = googleLoginInteractorProvider;
    assert facebookLoginInteractorProvider != null;
    this.facebookLoginInteractorProvider = facebookLoginInteractorProvider;
    assert intercomManagerProvider != null;
    this.intercomManagerProvider = intercomManagerProvider;
    assert faHelperProvider != null;
    this.faHelperProvider = faHelperProvider;
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // Rejects a null presenter before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    // The presenter's fields are named googleInteractor and facebookInteractor, not after their
    // providers, so a rename must be made on both sides.
    instance.googleInteractor = googleLoginInteractorProvider.get();
    instance.facebookInteractor = facebookLoginInteractorProvider.get();
    instance.intercomManager = intercomManagerProvider.get();
    instance.faHelper = faHelperProvider.get();
  }

  public static MembersInjector<SettingsPresenter> create(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IGoogleLoginInteractor> googleLoginInteractorProvider,
      Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider,
      Provider<IntercomManager> intercomManagerProvider,
      Provider<FAHelper> faHelperProvider) {
    return new SettingsPresenter_MembersInjector(apiInteractorProvider, spInteractorProvider,
        googleLoginInteractorProvider, facebookLoginInteractorProvider, intercomManagerProvider,
        faHelperProvider);
  }
}
