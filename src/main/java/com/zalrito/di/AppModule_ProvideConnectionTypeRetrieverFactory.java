/*
 * Builds a new ConnectionTypeRetriever from AppModule's app field on each get, reading the field
 * directly instead of going through an Application provider. The null check cannot trip on a
 * freshly constructed object; sharing one instance comes from the DoubleCheck wrapper in
 * DaggerAppComponent.
 */
package com.zalrito.di;

import com.zalrito.model.ConnectionTypeRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideConnectionTypeRetrieverFactory
    implements Factory<ConnectionTypeRetriever> {
  private final AppModule module;

  private AppModule_ProvideConnectionTypeRetrieverFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectionTypeRetriever get() {  
    return Preconditions.checkNotNull(
        new ConnectionTypeRetriever(module.app), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTypeRetriever> create(AppModule module) {  
    return new AppModule_ProvideConnectionTypeRetrieverFactory(module);
  }
}
