/*
 * Returns the static AppModule.provideIntercomManager result on each get; DaggerAppComponent
 * memoizes it so the Login, Settings and CamDetail presenters share one manager. A null result
 * throws NullPointerException.
 */
package com.zalrito.di;

import com.zalrito.analytics.IntercomManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideIntercomManagerFactory
    implements Factory<IntercomManager> {
  private final AppModule module;

  private AppModule_ProvideIntercomManagerFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IntercomManager get() {  
    return Preconditions.checkNotNull(
        AppModule.provideIntercomManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntercomManager> create(AppModule module) {  
    return new AppModule_ProvideIntercomManagerFactory(module);
  }
}
