package com.zalrito.di;

import android.content.Context;

import com.zalrito.model.ConnectionTypeRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new retriever on every get. Sharing one instance rests on the DoubleCheck wrapper in
 * DaggerAppComponent.
 */
public final class AppModule_ProvideConnectionTypeRetrieverFactory
    implements Factory<ConnectionTypeRetriever> {
  private final AppModule module;

  private AppModule_ProvideConnectionTypeRetrieverFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectionTypeRetriever get() {  
    return (ConnectionTypeRetriever) Preconditions.checkNotNull(
        new ConnectionTypeRetriever((Context) module.app), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTypeRetriever> create(AppModule module) {  
    return new AppModule_ProvideConnectionTypeRetrieverFactory(module);
  }
}
