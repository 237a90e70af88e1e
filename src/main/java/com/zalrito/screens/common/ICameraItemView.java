package com.zalrito.screens.common;

import android.graphics.Bitmap;

/**
 * Callbacks a single camera row or tile must support.
 */
public interface ICameraItemView
{

    void setTitle(String title);

    void setName(String name);

    void setAddress(String address);

    void setSelected(boolean selected);

    void setOnline(boolean isOnline);

    void setRecording(boolean isRecording);

    /**
     * Sets both status flags at once, instead of separate setOnline and setRecording calls.
     */
    void setStatus(boolean isOnline, boolean isRecording);

    void setFavorite(boolean isFavorite);

    void setLocked(boolean isLocked);

    void setThumbnail(Bitmap thumbnail);

    void showPlaceholder();

    /**
     * Removes the current bitmap without showing the placeholder.
     */
    void clearThumbnail();

    void onItemClick();

    void showMenu();

    void hideMenu();
}
