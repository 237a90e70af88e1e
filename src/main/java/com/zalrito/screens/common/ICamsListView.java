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
     * Replaces the whole list; the open methods open one camera's screen.
     */
    void showCameras(List<? extends Camera> cameras);

    void openMyCamera(MyCamera camera);

    void openSharedCamera(SharedCamera camera);

    void setProgressRowVisible(boolean isVisible);

    /**
     * Two flags: the empty layout, and whether it shows the error.
     */
    void setEmptyState(boolean isEmptyState, boolean isErrorState);

    void setProgressBarVisible(boolean isVisible);

    void setColumns(int columns);

    void refreshRows();

    void scrollToTop();

    final class DefaultImpls
    {
        /**
         * Clears both empty and error flags, leaving the list in its normal state.
         */
        public static void resetEmptyState(ICamsListView view)
        {
            view.setEmptyState(false, false);
        }
    }
}
