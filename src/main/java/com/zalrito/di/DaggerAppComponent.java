/*
 * Implements AppComponent by building, once at construction, a graph of providers and per-type
 * member injectors from the three modules held by Builder. Builder.build checks that an AppModule
 * was given, creates default InteractorsModule and ServiceModule instances, and passes itself to
 * the constructor, which runs initialize. initialize wires each factory to the providers it needs,
 * wrapping most in DoubleCheck so a value is made on first use and reused for the life of this
 * component. Each inject overload then hands its argument to the matching MembersInjector, which
 * draws values from these shared providers.
 */
package com.zalrito.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.zalrito.App;
import com.zalrito.App_MembersInjector;
import com.zalrito.FAHelper;
import com.zalrito.analytics.IntercomManager;
import com.zalrito.mjpeg.MjpegCameraSubscriber;
import com.zalrito.mjpeg.MjpegCameraSubscriber_MembersInjector;
import com.zalrito.model.CameraDetailCache;
import com.zalrito.model.ConnectionTypeRetriever;
import com.zalrito.model.DeviceDimensions;
import com.zalrito.model.RefreshRateRecognizer;
import com.zalrito.model.api.ApiDescription;
import com.zalrito.model.interactor.IApiInteractor;
import com.zalrito.model.interactor.IFacebookLoginInteractor;
import com.zalrito.model.interactor.IGoogleLoginInteractor;
import com.zalrito.model.interactor.SPInteractor;
import com.zalrito.screens.base.activity.BaseActivity;
import com.zalrito.screens.base.activity.BaseActivity_MembersInjector;
import com.zalrito.screens.cam_detail.CamDetailPresenter;
import com.zalrito.screens.cam_detail.CamDetailPresenter_MembersInjector;
import com.zalrito.screens.cams.CamsPresenter;
import com.zalrito.screens.cams.CamsPresenter_MembersInjector;
import com.zalrito.screens.login.LoginPresenter;
import com.zalrito.screens.login.LoginPresenter_MembersInjector;
import com.zalrito.screens.my_cams.MyCamsListPresenter;
import com.zalrito.screens.my_cams.MyCamsListPresenter_MembersInjector;
import com.zalrito.screens.settings.SettingsPresenter;
import com.zalrito.screens.settings.SettingsPresenter_MembersInjector;
import com.zalrito.screens.share.SharePresenter;
import com.zalrito.screens.share.SharePresenter_MembersInjector;
import com.zalrito.screens.shared_cams.SharedCamsListPresenter;
import com.zalrito.screens.shared_cams.SharedCamsListPresenter_MembersInjector;
import com.zalrito.utils.ScreenOnHelper;
import com.zalrito.utils.ScreenOnHelper_MembersInjector;

import cz.alrenex.rxoauth.OAuthStore;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.hockeyapp.android.CrashManagerListener;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized source of the non-global SharedPreferences; read only by the SPInteractor factory.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Same type as the field above and told apart only by name; passed as the second
   * SharedPreferences argument.
   */
  private Provider<SharedPreferences> globalSharedPreferencesProvider;

  /**
   * One SPInteractor per component, shared by App, six of the presenters, the crash listener and
   * ScreenOnHelper.
   */
  private Provider<SPInteractor> sPInteractorProvider;

  private Provider<FAHelper> fAHelperProvider;

  private MembersInjector<App> appMembersInjector;

  /**
   * Memoized view of AppModule's app field; feeds the OAuthStore, DeviceDimensions and Google
   * interactor factories.
   */
  private Provider<Application> applicationProvider;

  private Provider<OAuthStore> oauthStoreProvider;

  private Provider<ApiDescription> apiDescriptionProvider;

  /**
   * Memoized API interactor, shared by seven member injectors.
   */
  private Provider<IApiInteractor> apiInteractorProvider;

  /**
   * Left unscoped: each get runs the module method again, so every injection of a presenter that
   * needs it triggers its own call.
   */
  private Provider<IFacebookLoginInteractor> facebookInteractorProvider;

  /**
   * Unscoped like the Facebook provider; each get re-runs the Google factory with the same
   * memoized Application.
   */
  private Provider<IGoogleLoginInteractor> googleInteractorProvider;

  private Provider<IntercomManager> intercomManagerProvider;

  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private Provider<ConnectionTypeRetriever> connectionTypeRetrieverProvider;

  private Provider<CameraDetailCache> cameraDetailCacheProvider;

  private Provider<DeviceDimensions> deviceDimensionsProvider;

  private MembersInjector<MyCamsListPresenter> myCamsListPresenterMembersInjector;

  private MembersInjector<SettingsPresenter> settingsPresenterMembersInjector;

  private Provider<RefreshRateRecognizer> refreshRateRecognizerProvider;

  private MembersInjector<MjpegCameraSubscriber> mjpegCameraSubscriberMembersInjector;

  private Provider<ObservableManager> observableManagerProvider;

  private MembersInjector<CamDetailPresenter> camDetailPresenterMembersInjector;

  private Provider<CrashManagerListener> crashManagerListenerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<SharedCamsListPresenter> sharedCamsListPresenterMembersInjector;

  private MembersInjector<CamsPresenter> camsPresenterMembersInjector;

  private MembersInjector<SharePresenter> sharePresenterMembersInjector;

  private MembersInjector<ScreenOnHelper> screenOnHelperMembersInjector;

  /**
   * Reached only through Builder.build, which ensures all three modules are non-null before
   * initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns providers in dependency order: each create call receives provider references already
   * stored in fields, so moving a line above those it depends on would pass a null field. Example:
   * the SPInteractor factory takes sharedPreferencesProvider and globalSharedPreferencesProvider,
   * so both must be assigned before it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // DoubleCheck.provider memoizes thread-safely: the first get runs the wrapped factory, every
    // later get returns that same object.
    this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSPFactory.create(builder.appModule));
    this.globalSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideGlobalSPFactory.create(builder.appModule));
    this.sPInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideSPInteractorFactory.create(builder.interactorsModule, sharedPreferencesProvider, globalSharedPreferencesProvider));
    this.fAHelperProvider = DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsHelperFactory.create(builder.appModule));
    // App receives the same memoized SPInteractor and FAHelper that the presenters get later.
    this.appMembersInjector = App_MembersInjector.create(sPInteractorProvider, fAHelperProvider);
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.oauthStoreProvider = DoubleCheck.provider(AppModule_ProvideOauthStoreFactory.create(builder.appModule, applicationProvider));
    // ApiDescription depends on the OAuthStore, which in turn needs the Application provider
    // assigned just above.
    this.apiDescriptionProvider = DoubleCheck.provider(ServiceModule_ProvideApiServiceFactory.create(builder.serviceModule, oauthStoreProvider));
    // Needs the OAuthStore, ApiDescription and SPInteractor providers already in place; all three
    // are memoized, so the interactor is built once from single instances.
    this.apiInteractorProvider = DoubleCheck.provider(InteractorsModule_ProvideApiInteractorFactory.create(builder.interactorsModule, oauthStoreProvider, apiDescriptionProvider, sPInteractorProvider));
    // No DoubleCheck here or on the next line, so these two bindings are recomputed on every
    // request.
    this.facebookInteractorProvider = InteractorsModule_ProvideFacebookInteractorFactory.create(builder.interactorsModule);
    this.googleInteractorProvider = InteractorsModule_ProvideGoogleInteractorFactory.create(builder.interactorsModule, applicationProvider);
    this.intercomManagerProvider = DoubleCheck.provider(AppModule_ProvideIntercomManagerFactory.create(builder.appModule));
    this.loginPresenterMembersInjector = LoginPresenter_MembersInjector.create(apiInteractorProvider, sPInteractorProvider, facebookInteractorProvider, googleInteractorProvider, intercomManagerProvider, fAHelperProvider);
    // Its factory reads AppModule's app field directly, so it does not rely on
    // applicationProvider.
    this.connectionTypeRetrieverProvider = DoubleCheck.provider(AppModule_ProvideConnectionTypeRetrieverFactory.create(builder.appModule));
    this.cameraDetailCacheProvider = DoubleCheck.provider(AppModule_ProvideCameraDetailCacheFactory.create(builder.appModule));
    this.deviceDimensionsProvider = DoubleCheck.provider(AppModule_ProvideDeviceDimensionsFactory.create(builder.appModule, applicationProvider));
    this.myCamsListPresenterMembersInjector = MyCamsListPresenter_MembersInjector.create(sPInteractorProvider, connectionTypeRetrieverProvider, cameraDetailCacheProvider, deviceDimensionsProvider, apiInteractorProvider);
    this.settingsPresenterMembersInjector = SettingsPresenter_MembersInjector.create(apiInteractorProvider, sPInteractorProvider, googleInteractorProvider, facebookInteractorProvider, intercomManagerProvider, fAHelperProvider);
    this.refreshRateRecognizerProvider = DoubleCheck.provider(AppModule_ProvideRefreshRateRecognizerFactory.create(builder.appModule));
    this.mjpegCameraSubscriberMembersInjector = MjpegCameraSubscriber_MembersInjector.create(apiInteractorProvider, refreshRateRecognizerProvider, connectionTypeRetrieverProvider, cameraDetailCacheProvider);
    this.observableManagerProvider = DoubleCheck.provider(AppModule_ProvideObservableManagerFactory.create(builder.appModule));
    this.camDetailPresenterMembersInjector = CamDetailPresenter_MembersInjector.create(intercomManagerProvider, apiInteractorProvider, refreshRateRecognizerProvider, connectionTypeRetrieverProvider, sPInteractorProvider, observableManagerProvider, fAHelperProvider, deviceDimensionsProvider);
    // The crash listener needs the SPInteractor; it is memoized and used only by BaseActivity's
    // injector.
    this.crashManagerListenerProvider = DoubleCheck.provider(AppModule_ProvideHockeyAppCrashManagerFactory.create(builder.appModule, sPInteractorProvider));
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(crashManagerListenerProvider);
    this.sharedCamsListPresenterMembersInjector = SharedCamsListPresenter_MembersInjector.create(sPInteractorProvider, connectionTypeRetrieverProvider, cameraDetailCacheProvider, deviceDimensionsProvider, apiInteractorProvider);
    this.camsPresenterMembersInjector = CamsPresenter_MembersInjector.create(connectionTypeRetrieverProvider, sPInteractorProvider);
    this.sharePresenterMembersInjector = SharePresenter_MembersInjector.create(apiInteractorProvider);
    this.screenOnHelperMembersInjector = ScreenOnHelper_MembersInjector.create(sPInteractorProvider);
  }

  @Override
  public void inject(App application) {  
    // The App injector throws NullPointerException for a null application before touching any
    // provider.
    appMembersInjector.injectMembers(application);
  }

  /**
   * LoginPresenter triggers fresh calls to both login interactor factories but gets the shared
   * API, SP, Intercom and FAHelper instances.
   */
  @Override
  public void inject(LoginPresenter loginPresenter) {  
    loginPresenterMembersInjector.injectMembers(loginPresenter);
  }

  @Override
  public void inject(MyCamsListPresenter myCamsListPresenter) {  
    myCamsListPresenterMembersInjector.injectMembers(myCamsListPresenter);
  }

  @Override
  public void inject(SettingsPresenter settingsPresenter) {  
    settingsPresenterMembersInjector.injectMembers(settingsPresenter);
  }

  @Override
  public void inject(MjpegCameraSubscriber mjpegCameraSubscriber) {  
    mjpegCameraSubscriberMembersInjector.injectMembers(mjpegCameraSubscriber);
  }

  @Override
  public void inject(CamDetailPresenter camDetailPresenter) {  
    camDetailPresenterMembersInjector.injectMembers(camDetailPresenter);
  }

  /**
   * BaseActivity receives only the crash listener.
   */
  @Override
  public void inject(BaseActivity baseActivity) {  
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(SharedCamsListPresenter sharedCamsListPresenter) {  
    sharedCamsListPresenterMembersInjector.injectMembers(sharedCamsListPresenter);
  }

  @Override
  public void inject(CamsPresenter camsPresenter) {  
    camsPresenterMembersInjector.injectMembers(camsPresenter);
  }

  @Override
  public void inject(SharePresenter sharePresenter) {  
    sharePresenterMembersInjector.injectMembers(sharePresenter);
  }

  @Override
  public void inject(ScreenOnHelper screenOnHelper) {  
    screenOnHelperMembersInjector.injectMembers(screenOnHelper);
  }

  /**
   * Only AppModule has a setter, so the other two modules are always default-constructed in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private InteractorsModule interactorsModule;

    private ServiceModule serviceModule;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException if appModule was never set, e.g. builder().build() reports
     * AppModule's canonical name as required; the two default modules are created only here.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull; calling it again replaces the earlier module, and
     * returning this allows chaining.
     */
    public Builder appModule(AppModule appModule) {  
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
