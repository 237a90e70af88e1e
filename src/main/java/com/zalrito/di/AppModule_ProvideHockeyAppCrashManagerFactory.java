/*
 * Builds the CrashManagerListener by asking its provider for the SPInteractor and passing it to
 * AppModule.provideCrashManagerListener, so the listener can only exist once the SPInteractor and
 * both SharedPreferences behind it are available. In DaggerAppComponent the result is memoized and
 * handed to BaseActivity's injector alone.
 */
package com.zalrito.di;

import com.zalrito.model.interactor.SPInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.hockeyapp.android.CrashManagerListener;

public final class AppModule_ProvideHockeyAppCrashManagerFactory
    implements Factory<CrashManagerListener> {
  private final AppModule module;

  private final Provider<SPInteractor> sPInteractorProvider;

  private AppModule_ProvideHockeyAppCrashManagerFactory(AppModule module, Provider<SPInteractor> sPInteractorProvider) {  
    assert module != null;
    this.module = module;
    assert sPInteractorProvider != null;
    this.sPInteractorProvider = sPInteractorProvider;
  }

  /**
   * The SPInteractor is resolved before the module method runs; any exception from that lookup
   * propagates unchanged.
   */
  @Override
  public CrashManagerListener get() {  
    return Preconditions.checkNotNull(
        AppModule.provideCrashManagerListener(sPInteractorProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CrashManagerListener> create(AppModule module, Provider<SPInteractor> sPInteractorProvider) {  
    return new AppModule_ProvideHockeyAppCrashManagerFactory(module, sPInteractorProvider);
  }
}
