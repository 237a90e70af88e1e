/*
 * Calls the static InteractorsModule.provideFacebookLoginInteractor on every get, with no inputs.
 * DaggerAppComponent does not wrap this factory in DoubleCheck, so each LoginPresenter or
 * SettingsPresenter injection calls the module method again instead of reusing an earlier result;
 * null results throw NullPointerException.
 */
package com.zalrito.di;

import com.zalrito.model.interactor.IFacebookLoginInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorsModule_ProvideFacebookInteractorFactory
    implements Factory<IFacebookLoginInteractor> {
  private final InteractorsModule module;

  private InteractorsModule_ProvideFacebookInteractorFactory(InteractorsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IFacebookLoginInteractor get() {  
    return Preconditions.checkNotNull(
        InteractorsModule.provideFacebookLoginInteractor(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFacebookLoginInteractor> create(InteractorsModule module) {  
    return new InteractorsModule_ProvideFacebookInteractorFactory(module);
  }
}
