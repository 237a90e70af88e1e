/*
 * Copies four dependencies into the package-visible fields of a MjpegCameraSubscriber,
 * implementing Dagger's MembersInjector. The static create method hands the four providers to the
 * private constructor, which stores them. Each injectMembers call then asks every provider for a
 * value with get() and assigns it to the matching field. The providers are held for the injector's
 * lifetime, so injecting several subscribers makes one get() call per provider for each
 * subscriber.
 */
package com.zalrito.mjpeg;

import com.zalrito.model.CameraDetailCache;
import com.zalrito.model.ConnectionTypeRetriever;
import com.zalrito.model.RefreshRateRecognizer;
import com.zalrito.model.interactor.IApiInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MjpegCameraSubscriber_MembersInjector
    implements MembersInjector<MjpegCameraSubscriber> {
  /**
   * One provider per injected field; each is read only inside injectMembers.
   */
  private final Provider<IApiInteractor> apiInteractorProvider;

  private final Provider<RefreshRateRecognizer> refreshRateRecognizerProvider;

  private final Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider;

  private final Provider<CameraDetailCache> cameraDetailCacheProvider;

  private MjpegCameraSubscriber_MembersInjector(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<RefreshRateRecognizer> refreshRateRecognizerProvider,
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<CameraDetailCache> cameraDetailCacheProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at its get() call in injectMembers.
    assert apiInteractorProvider != null;
    this.apiInteractorProvider = apiInteractorProvider;
    assert refreshRateRecognizerProvider != null;
    this.refreshRateRecognizerProvider = refreshRateRecognizerProvider;
    assert connectionTypeRetrieverProvider != null;
    this.connectionTypeRetrieverProvider = connectionTypeRetrieverProvider;
    assert cameraDetailCacheProvider != null;
    this.cameraDetailCacheProvider = cameraDetailCacheProvider;
  }

  @Override
  public void injectMembers(MjpegCameraSubscriber instance) {
    // A null subscriber is rejected before any provider is called, so no get() side effects happen
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order; if a later get() throws, the earlier fields stay
    // assigned.
    instance.apiInteractor = apiInteractorProvider.get();
    instance.refreshRateRecognizer = refreshRateRecognizerProvider.get();
    instance.connectionTypeRetriever = connectionTypeRetrieverProvider.get();
    instance.cameraDetailCache = cameraDetailCacheProvider.get();
  }

  /**
   * Single way to build the injector, since the constructor is private; arguments must be passed
   * in the same order as the fields.
   */
  public static MembersInjector<MjpegCameraSubscriber> create(
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<RefreshRateRecognizer> refreshRateRecognizerProvider,
      Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider,
      Provider<CameraDetailCache> cameraDetailCacheProvider) {
    return new MjpegCameraSubscriber_MembersInjector(
        apiInteractorProvider,
        refreshRateRecognizerProvider,
        connectionTypeRetrieverProvider,
        cameraDetailCacheProvider);
  }
}
