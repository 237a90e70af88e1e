/*
 * Sets six dependency fields of a LoginPresenter, from the API interactor through FAHelper, using
 * Dagger providers. create captures the providers in the order given; injectMembers then calls
 * get() on each in turn and assigns the result to the matching field. The injector keeps only the
 * providers, so the same injector can serve many presenter instances, one injectMembers call each.
 */
package com.zalrito.screens.login;

import com.zalrito.FAHelper;
import com.zalrito.analytics.IntercomManager;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.IFacebookLoginInteractor;
import com.zalrito.model.interactor.IGoogleLoginInteractor;
import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector
    implements MembersInjector<LoginPresenter> {
  private final Provider<IApiInteractor> apiInteractorProvider;

  private final Provider<SPInteractor> spInteractorProvider;

  private final Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider;

  private final Provider<IGoogleLoginInteractor> googleLoginInteractorProvider;

  private final Provider<IntercomManager> intercomManagerProvider;

  private final Provider<FAHelper> faHelperProvider;

  private LoginPresenter_MembersInjector(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider,
      Provider<IGoogleLoginInteractor> googleLoginInteractorProvider,
      Provider<IntercomManager> intercomManagerProvider,
      Provider<FAHelper> faHelperProvider) {
    // Each assert guards one provider; with assertions disabled a null slips through and surfaces
    // as a NullPointerException at the first injectMembers call that reaches it.
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
    assert facebookLoginInteractorProvider != null;
    this.facebookLoginInteractorProvider = facebookLoginInteractorProvider;
    assert googleLoginInteractorProvider != null;
    this.googleLoginInteractorProvider = googleLoginInteractorProvider;
    assert intercomManagerProvider != null;
    this.intercomManagerProvider = intercomManagerProvider;
    assert faHelperProvider != null;
    this.faHelperProvider = faHelperProvider;
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // Checked before any get(), so no provider is invoked for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; a provider that throws leaves the later fields, such
    // as faHelper after intercomManager, unset.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.facebookLoginInteractor = facebookLoginInteractorProvider.get();
    instance.googleLoginInteractor = googleLoginInteractorProvider.get();
    instance.intercomManager = intercomManagerProvider.get();
    instance.faHelper = faHelperProvider.get();
  }

  /**
   * Argument order matches the constructor; each parameter has a distinct type, so swapping two of
   * them is a compile error.
   */
  public static MembersInjector<LoginPresenter> create(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IFacebookLoginInteractor> facebookLoginInteractorProvider,
      Provider<IGoogleLoginInteractor> googleLoginInteractorProvider,
      Provider<IntercomManager> intercomManagerProvider,
      Provider<FAHelper> faHelperProvider) {
    return new LoginPresenter_MembersInjector(apiInteractorProvider, spInteractorProvider,
        facebookLoginInteractorProvider, googleLoginInteractorProvider, intercomManagerProvider,
        faHelperProvider);
  }
}
