/*
 * Returns AppModule.provideObservableManager() on each get and rejects null with
 * NullPointerException; DaggerAppComponent memoizes it and hands it only to CamDetailPresenter's
 * injector. ObservableManager sits in this package, so no import is needed.
 */
package com.zalrito.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideObservableManagerFactory
    implements Factory<ObservableManager> {
  private final AppModule module;

  private AppModule_ProvideObservableManagerFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ObservableManager get() {  
    return Preconditions.checkNotNull(
        AppModule.provideObservableManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObservableManager> create(AppModule module) {  
    return new AppModule_ProvideObservableManagerFactory(module);
  }
}
