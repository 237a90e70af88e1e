/*
 * Supplies RefreshRateRecognizer from the static AppModule.provideRefreshRateRecognizer;
 * DaggerAppComponent memoizes it and shares the one instance between MjpegCameraSubscriber and
 * CamDetailPresenter injection. A null return becomes a NullPointerException rather than an
 * injected null.
 */
package com.zalrito.di;

import com.zalrito.model.RefreshRateRecognizer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRefreshRateRecognizerFactory
    implements Factory<RefreshRateRecognizer> {
  private final AppModule module;

  private AppModule_ProvideRefreshRateRecognizerFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RefreshRateRecognizer get() {  
    return Preconditions.checkNotNull(
        AppModule.provideRefreshRateRecognizer(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RefreshRateRecognizer> create(AppModule module) {  
    return new AppModule_ProvideRefreshRateRecognizerFactory(module);
  }
}
