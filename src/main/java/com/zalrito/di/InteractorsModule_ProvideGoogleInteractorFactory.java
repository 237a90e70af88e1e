/*
 * Produces IGoogleLoginInteractor by passing the Application from its provider to the static
 * InteractorsModule.provideGoogleLoginInteractor. DaggerAppComponent leaves this factory unscoped,
 * so every LoginPresenter or SettingsPresenter injection repeats the module call, while the
 * Application it receives comes from a memoized provider and stays the same.
 */
package com.zalrito.di;

import android.app.Application;

import com.zalrito.model.interactor.IGoogleLoginInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorsModule_ProvideGoogleInteractorFactory
    implements Factory<IGoogleLoginInteractor> {
  private final InteractorsModule module;

  private final Provider<Application> applicationProvider;

  private InteractorsModule_ProvideGoogleInteractorFactory(InteractorsModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  /**
   * A null return throws NullPointerException with the message below, so this path never injects
   * null.
   */
  @Override
  public IGoogleLoginInteractor get() {  
    return Preconditions.checkNotNull(
        InteractorsModule.provideGoogleLoginInteractor(applicationProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IGoogleLoginInteractor> create(InteractorsModule module, Provider<Application> applicationProvider) {  
    return new InteractorsModule_ProvideGoogleInteractorFactory(module, applicationProvider);
  }
}
