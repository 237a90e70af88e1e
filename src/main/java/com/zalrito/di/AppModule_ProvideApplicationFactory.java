/*
 * Supplies the Application held in AppModule's app field, read afresh on each get; a null field
 * makes checkNotNull throw NullPointerException with the message shown instead of returning null.
 */
package com.zalrito.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory
    implements Factory<Application> {
  private final AppModule module;

  private AppModule_ProvideApplicationFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return Preconditions.checkNotNull(
        module.app, 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvideApplicationFactory(module);
  }
}
