package com.zalrito.screens.cams;

import com.zalrito.screens.base.IBaseView;

/**
 * View contract for the camera screen, driven by its presenter.
 */
public interface ICamsView extends IBaseView
{
    /**
     * The columns setting just picked, 0 to 2; the view shows it on its columns menu icon.
     */
    void showColumns(int columns);

    void showDisconnected();

    void hideDisconnected();

    void showConnected();
}
