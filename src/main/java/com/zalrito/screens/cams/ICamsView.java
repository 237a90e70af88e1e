package com.zalrito.screens.cams;

import com.zalrito.screens.base.IBaseView;

/**
 * View contract for the camera screen, driven by its presenter.
 */
public interface ICamsView extends IBaseView
{
    /**
     * Count shown to the user; zero pairs with the empty state.
     */
    void showCameraCount(int count);

    void showProgress();

    void hideProgress();

    void showEmptyState();
}
