/*
 * Calls the static AppModule.provideCameraDetailCache on every get and returns its result;
 * DaggerAppComponent wraps this factory in DoubleCheck, so the call happens once per component. A
 * null result throws NullPointerException.
 */
package com.zalrito.di;

import com.zalrito.model.CameraDetailCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCameraDetailCacheFactory
    implements Factory<CameraDetailCache> {
  private final AppModule module;

  private AppModule_ProvideCameraDetailCacheFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CameraDetailCache get() {  
    return Preconditions.checkNotNull(
        AppModule.provideCameraDetailCache(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraDetailCache> create(AppModule module) {  
    return new AppModule_ProvideCameraDetailCacheFactory(module);
  }
}
