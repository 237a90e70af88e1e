package com.zalrito.screens.settings;

import com.zalrito.screens.base.IBaseView;

/**
 * View contract for the settings screen.
 */
public interface ISettingsView extends IBaseView
{
    /**
     * Receives the email and name to display together.
     */
    void showAccountInfo(String email, String name);

    void showLogoutDialog();

    void setLoading(boolean isLoading);

    void hideLoading();
}
