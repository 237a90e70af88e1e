package com.zalrito.screens.login;

import com.zalrito.screens.base.IBaseView;

/**
 * View contract for the login screen.
 */
public interface ILoginView extends IBaseView
{
    void showError();

    /**
     * Takes an Android string resource id, not literal text.
     */
    void showErrorMessage(int resId);

    void onLoginSuccess();

    void onLoginFailure();

    void setLoading(boolean isLoading);

    void hideLoading();
}
