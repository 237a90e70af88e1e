/*
 * Hands the component the user preferences by calling AppModule.provideSP each time get() runs.
 * The constructor is private, so create is the only way to build it.
 */
package com.zalrito.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The user's preferences, which logout clears. The component keeps one instance through
 * DoubleCheck.
 */
public final class AppModule_ProvideSPFactory
    implements Factory<SharedPreferences> {
  private final AppModule module;

  private AppModule_ProvideSPFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {  
    // If the provider returns null, this throws a NullPointerException carrying the message
    // instead of handing null to the component.
    return Preconditions.checkNotNull(
        module.provideSP(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppModule module) {  
    return new AppModule_ProvideSPFactory(module);
  }
}
