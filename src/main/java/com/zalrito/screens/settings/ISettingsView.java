package com.zalrito.screens.settings;

import com.zalrito.screens.base.IBaseView;

/**
 * View contract for the settings screen.
 */
public interface ISettingsView extends IBaseView
{
    /**
     * Receives the name and email to display together.
     */
    void showAccountInfo(String name, String email);

    void showUrlDialog();

    void setDisplayAlwaysOn(boolean isOn);

    void openLogin();
}
