/*
 * Provides FAHelper by calling the static AppModule.provideFAHelper on every get;
 * DaggerAppComponent memoizes it, so App and the Login, Settings and CamDetail presenters share
 * one helper. A null return throws NullPointerException.
 */
package com.zalrito.di;

import com.zalrito.FAHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseAnalyticsHelperFactory
    implements Factory<FAHelper> {
  private final AppModule module;

  private AppModule_ProvideFirebaseAnalyticsHelperFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FAHelper get() {  
    return Preconditions.checkNotNull(
        AppModule.provideFAHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FAHelper> create(AppModule module) {  
    return new AppModule_ProvideFirebaseAnalyticsHelperFactory(module);
  }
}
