/*
 * Dagger members injector that sets BaseActivity's crashManagerListener field from a Provider.
 * create is the only way to build it, and injectMembers asks the provider for a value on every
 * call.
 */
package com.zalrito.screens.base.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.hockeyapp.android.CrashManagerListener;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<CrashManagerListener> crashManagerListenerProvider;

  private BaseActivity_MembersInjector(Provider<CrashManagerListener> crashManagerListenerProvider) {  
    // This check is an assert, so it runs only when assertions are enabled; otherwise a null
    // provider fails later in injectMembers.
    assert crashManagerListenerProvider != null;
    this.crashManagerListenerProvider = crashManagerListenerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {  
    if (instance == null) {
      // Rejects a null activity before the provider is consulted.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.crashManagerListener = crashManagerListenerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(Provider<CrashManagerListener> crashManagerListenerProvider) {  
      return new BaseActivity_MembersInjector(crashManagerListenerProvider);
  }
}
