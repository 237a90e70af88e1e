/*
 * Share screen operations: user list, camera name, record selection, email field and errors, plus
 * separate loading and refresh indicators.
 */
package com.zalrito.screens.share;

import com.zalrito.model.api.SharedUser;
import com.zalrito.screens.base.IBaseView;

import java.util.List;

public interface IShareView extends IBaseView
{
    void showSharedUsers(List<SharedUser> users);

    /**
     * Takes a string resource id, not literal text.
     */
    void showEmailError(int resId);

    /**
     * Takes the raw Throwable, unlike showEmailError.
     */
    void showError(Throwable throwable);

    void showCameraName(String name);

    void showLoading(boolean show);

    void showCamRecordSelected(boolean isCamRecordSelected);

    void clearEmail();

    void setRefreshing(boolean isLoading);
}
