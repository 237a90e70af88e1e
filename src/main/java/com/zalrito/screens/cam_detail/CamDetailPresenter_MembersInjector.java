/*
 * Dagger members injector for CamDetailPresenter. It holds one Provider for each of eight
 * presenter fields, and injectMembers copies a value from each provider into the matching field of
 * the presenter it is given. The constructor is private, so instances come only from create. The
 * presenter's dependency fields stay unset until injectMembers has run, so code that needs them
 * must wait until after injection.
 */
package com.zalrito.screens.cam_detail;

import com.zalrito.FAHelper;
import com.zalrito.analytics.IntercomManager;
import com.zalrito.di.ObservableManager;
import com.zalrito.model.ConnectionTypeRetriever;
import com.zalrito.model.DeviceDimensions;
import com.zalrito.model.RefreshRateRecognizer;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CamDetailPresenter_MembersInjector implements MembersInjector<CamDetailPresenter> {
  /**
   * Providers are kept rather than their values, so every injectMembers call asks each provider
   * again.
   */
  private final Provider<IntercomManager> intercomManagerProvider;

  private final Provider<IApiInteractor> apiInteractorProvider;

  private final Provider<RefreshRateRecognizer> refreshRateRecognizerProvider;

  private final Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider;

  private final Provider<SPInteractor> spInteractorProvider;

  private final Provider<ObservableManager> observableManagerProvider;

  private final Provider<FAHelper> faHelperProvider;

  private final Provider<DeviceDimensions> deviceDimensionsProvider;

  /**
   * Each check is an assert, so with assertions off a null provider is accepted here and fails
   * only when injectMembers calls get on it.
   */
  private CamDetailPresenter_MembersInjector(Provider<IntercomManager> intercomManagerProvider, Provider<IApiInteractor> apiInteractorProvider, Provider<RefreshRateRecognizer> refreshRateRecognizerProvider, Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider, Provider<SPInteractor> spInteractorProvider, Provider<ObservableManager> observableManagerProvider, Provider<FAHelper> faHelperProvider, Provider<DeviceDimensions> deviceDimensionsProvider) {  
    assert intercomManagerProvider != null;
    this.intercomManagerProvider = intercomManagerProvider;
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
    assert refreshRateRecognizerProvider != null;
    this.refreshRateRecognizerProvider = refreshRateRecognizerProvider;
    assert connectionTypeRetrieverProvider != null;
    this.connectionTypeRetrieverProvider = connectionTypeRetrieverProvider;
    assert spInteractorProvider != null;
    this.spInteractorProvider = spInteractorProvider;
    assert observableManagerProvider != null;
    this.observableManagerProvider = observableManagerProvider;
    assert faHelperProvider != null;
    this.faHelperProvider = faHelperProvider;
    assert deviceDimensionsProvider != null;
    this.deviceDimensionsProvider = deviceDimensionsProvider;
  }

  @Override
  public void injectMembers(CamDetailPresenter instance) {  
    // A null presenter is rejected before any provider is called, so no field is touched on this
    // path.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one by one in provider order. If a get call throws partway, the fields before
    // it stay set and the later ones keep their old values.
    instance.intercomManager = intercomManagerProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.refreshRateRecognizer = refreshRateRecognizerProvider.get();
    instance.connectionTypeRetriever = connectionTypeRetrieverProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.observableManager = observableManagerProvider.get();
    instance.faHelper = faHelperProvider.get();
    instance.deviceDimensions = deviceDimensionsProvider.get();
  }

  /**
   * Static factory that forwards all eight providers, in the same order, to the private
   * constructor.
   */
  public static MembersInjector<CamDetailPresenter> create(Provider<IntercomManager> intercomManagerProvider, Provider<IApiInteractor> apiInteractorProvider, Provider<RefreshRateRecognizer> refreshRateRecognizerProvider, Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider, Provider<SPInteractor> spInteractorProvider, Provider<ObservableManager> observableManagerProvider, Provider<FAHelper> faHelperProvider, Provider<DeviceDimensions> deviceDimensionsProvider) {  
      return new CamDetailPresenter_MembersInjector(intercomManagerProvider, apiInteractorProvider, refreshRateRecognizerProvider, connectionTypeRetrieverProvider, spInteractorProvider, observableManagerProvider, faHelperProvider, deviceDimensionsProvider);
  }
}
