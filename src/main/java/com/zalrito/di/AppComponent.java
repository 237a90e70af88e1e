/*
 * Declares the entry points of the object graph: one inject overload per target type, each filling
 * that object's fields from shared bindings. Java picks the overload by the argument's
 * compile-time type, so the declared type of the reference decides which injector runs. The
 * @Singleton marker lets scoped bindings exist once per component instance.
 */
package com.zalrito.di;

import com.zalrito.App;
import com.zalrito.mjpeg.MjpegCameraSubscriber;
import com.zalrito.screens.base.activity.BaseActivity;
import com.zalrito.screens.cam_detail.CamDetailPresenter;
import com.zalrito.screens.cams.CamsPresenter;
import com.zalrito.screens.login.LoginPresenter;
import com.zalrito.screens.my_cams.MyCamsListPresenter;
import com.zalrito.screens.settings.SettingsPresenter;
import com.zalrito.screens.share.SharePresenter;
import com.zalrito.screens.shared_cams.SharedCamsListPresenter;
import com.zalrito.utils.ScreenOnHelper;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {
    void inject(App application);

    void inject(LoginPresenter loginPresenter);

    void inject(MyCamsListPresenter myCamsListPresenter);

    void inject(SettingsPresenter settingsPresenter);

    void inject(MjpegCameraSubscriber mjpegCameraSubscriber);

    void inject(CamDetailPresenter camDetailPresenter);

    void inject(BaseActivity baseActivity);

    void inject(SharedCamsListPresenter sharedCamsListPresenter);

    void inject(CamsPresenter camsPresenter);

    void inject(SharePresenter sharePresenter);

    void inject(ScreenOnHelper screenOnHelper);
}
