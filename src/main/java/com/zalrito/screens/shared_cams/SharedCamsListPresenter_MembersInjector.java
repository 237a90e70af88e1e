/*
 * Fills the five injected fields of an existing SharedCamsListPresenter from the providers it was
 * created with. Each injectMembers call asks every provider again, so a presenter injected twice
 * gets whatever each provider returns the second time.
 */
package com.zalrito.screens.shared_cams;

import com.zalrito.model.CameraDetailCache;
import com.zalrito.model.ConnectionTypeRetriever;
import com.zalrito.model.DeviceDimensions;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the five dependencies of SharedCamsListPresenter into an existing instance.
 */
public final class SharedCamsListPresenter_MembersInjector
    implements MembersInjector<SharedCamsListPresenter> {
  /**
   * The providers are stored rather than the objects themselves, so each object is looked up at
   * injection time, not when this injector is built.
   */
  private final Provider<SPInteractor> spInteractorProvider;

  private final Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider;

  private final Provider<CameraDetailCache> cameraDetailCacheProvider;

  private final Provider<DeviceDimensions> deviceDimensionsProvider;

  private final Provider<IApiInteractor> apiInteractorProvider;

  /**
   * The constructor is private, so create is the entry point. The asserts only check for null when
   * assertions are enabled; otherwise a null provider fails on the first injection.
   */
  private SharedCamsListPresenter_MembersInjector(
      Provider<SPInteractor> spInteractorProvider,
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<CameraDetailCache> cameraDetailCacheProvider,
      Provider<DeviceDimensions> deviceDimensionsProvider,
      Provider<IApiInteractor> apiInteractorProvider) {
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
    assert connectionTypeRetrieverProvider != null;
    this.connectionTypeRetrieverProvider = connectionTypeRetrieverProvider;
    assert cameraDetailCacheProvider != null;
    this.cameraDetailCacheProvider = cameraDetailCacheProvider;
    assert deviceDimensionsProvider != null;
    this.deviceDimensionsProvider = deviceDimensionsProvider;
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(SharedCamsListPresenter instance) {
    // A null presenter fails here with an explicit message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must be accessible from this class. They are set in
    // this order, and a provider that throws leaves the later fields unset.
    instance.spInteractor = spInteractorProvider.get();
    instance.connectionTypeRetriever = connectionTypeRetrieverProvider.get();
    instance.cameraDetailCache = cameraDetailCacheProvider.get();
    instance.deviceDimensions = deviceDimensionsProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
  }

  public static MembersInjector<SharedCamsListPresenter> create(
      Provider<SPInteractor> spInteractorProvider,
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<CameraDetailCache> cameraDetailCacheProvider,
      Provider<DeviceDimensions> deviceDimensionsProvider,
      Provider<IApiInteractor> apiInteractorProvider) {
    return new SharedCamsListPresenter_MembersInjector(spInteractorProvider,
        connectionTypeRetrieverProvider, cameraDetailCacheProvider, deviceDimensionsProvider,
        apiInteractorProvider);
  }
}
