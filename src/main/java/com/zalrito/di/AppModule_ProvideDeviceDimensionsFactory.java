/*
 * Produces DeviceDimensions by fetching the Application from its provider and passing it to the
 * static AppModule.provideDeviceDimensions. In DaggerAppComponent both this factory and the
 * Application provider are memoized, so dimensions are computed once from the single Application.
 */
package com.zalrito.di;

import android.app.Application;

import com.zalrito.model.DeviceDimensions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeviceDimensionsFactory
    implements Factory<DeviceDimensions> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private AppModule_ProvideDeviceDimensionsFactory(AppModule module, Provider<Application> applicationProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The Application is fetched before the module method runs, on every call; a null result from
   * the module method becomes a NullPointerException.
   */
  @Override
  public DeviceDimensions get() {  
    return Preconditions.checkNotNull(
        AppModule.provideDeviceDimensions(applicationProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceDimensions> create(AppModule module, Provider<Application> applicationProvider) {  
    return new AppModule_ProvideDeviceDimensionsFactory(module, applicationProvider);
  }
}
