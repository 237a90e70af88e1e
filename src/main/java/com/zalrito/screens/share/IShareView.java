package com.zalrito.screens.share;

import com.zalrito.model.api.SharedUser;
import com.zalrito.screens.base.IBaseView;

import java.util.List;

/**
 * View contract for the sharing screen.
 */
public interface IShareView extends IBaseView
{
    /**
     * Shows the full list of users that the camera is shared with.
     */
    void showSharedUsers(List<SharedUser> names);

    /**
     * Takes a string resource id; showToast takes literal text.
     */
    void showMessage2(int strId);

    void showError(Throwable throwable);

    void showToast(String message);

    void setEmptyState(boolean isEmpty);

    void setLoading(boolean isLoading);

    void hideLoading();

    void setRefreshing(boolean isLoading);
}
