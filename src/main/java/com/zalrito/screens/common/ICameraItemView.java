package com.zalrito.screens.common;

import android.graphics.Bitmap;

/**
 * Callbacks a single camera row or tile must support.
 */
public interface ICameraItemView
{

    void setSubtitle(String subtitle);

    void loadSnapshot(String url);

    void setName(String name);

    void setLive(boolean isLive);

    void setNameVisible(boolean visible);

    void setDimmed(boolean dimmed);

    /**
     * Shows or hides the error view; its title and message show only when showMessage is true.
     */
    void setError(boolean isError, boolean showMessage);

    void setRecordingIconVisible(boolean visible);

    void setListStyle(boolean isList);

    void setThumbnail(Bitmap thumbnail);

    void showPlaceholder();

    /**
     * Hides the offline label; the thumbnail stays.
     */
    void hideOfflineLabel();

    void showOfflineLabel();

    void showProgress();

    void hideProgress();
}
