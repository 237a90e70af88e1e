/*
 * Login screen operations: field errors by resource id, a loading flag, and navigation to sign-up
 * or cameras.
 */
package com.zalrito.screens.login;

import com.zalrito.screens.base.IBaseView;

public interface ILoginView extends IBaseView
{
    void clearFieldErrors();

    void showEmailError(int resId);

    void showPasswordRequired();

    void openSignUp();

    void setLoading(boolean isLoading);

    void openCams();
}
