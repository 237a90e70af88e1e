package com.zalrito.screens.common;

import com.zalrito.model.api.MyCamera;
import com.zalrito.model.api.SharedCamera;
import com.zalrito.screens.base.IBaseView;

import java.util.List;

/**
 * List view contract shared by the own-camera and shared-camera screens.
 */
public interface ICamsListView extends IBaseView
{

    /**
     * Replaces the whole list; the add methods append a single item.
     */
    void showCameras(List<? extends Camera> cameras);

    void addMyCamera(MyCamera camera);

    void addSharedCamera(SharedCamera camera);

    void setRefreshing(boolean isRefreshing);

    /**
     * Two flags so that loading and error can each be shown or cleared independently.
     */
    void setLoadingState(boolean isLoadingState, boolean isErrorState);

    void setEmptyVisible(boolean isVisible);

    void showCount(int cameraCount);

    void showLoading();

    void hideLoading();

    final class DefaultImpls
    {
        /**
         * Clears both loading and error flags, leaving the list in its normal state.
         */
        public static void resetLoadingState(ICamsListView view)
        {
            view.setLoadingState(false, false);
        }
    }
}
