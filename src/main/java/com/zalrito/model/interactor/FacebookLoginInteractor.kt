/*
 * Runs a Facebook sign-in. loginWithCallbacks registers the handlers on the SDK's login manager,
 * and login opens the SDK's sign-in for the given activity. The hosting activity must pass its
 * onActivityResult through so the callback manager can deliver the result. On success, the handler
 * receives the access token string.
 */
package com.zalrito.model.interactor

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in through the Facebook SDK; its result comes back through onActivityResult.
 */
class FacebookLoginInteractor : IFacebookLoginInteractor {
    /**
     * There is one callback manager per interactor. The registered callback and the forwarded
     * activity results must share it, or no handler runs.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun login(activity: Activity) {
        // Asks only for the public_profile and email read permissions.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    override fun logout() = LoginManager.getInstance().logOut()

    override fun loginWithCallbacks(successBlock: (String) -> Unit,
                                    errorBlock: (FacebookException) -> Unit,
                                    cancelBlock: () -> Unit) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = successBlock(result.accessToken.token)

            override fun onCancel() = cancelBlock()

            override fun onError(error: FacebookException) = errorBlock(error)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
