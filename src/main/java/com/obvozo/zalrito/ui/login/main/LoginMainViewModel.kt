/*
 * Drives the login screen through email, Facebook and Google sign-in, plus sign-up, password reset
 * and privacy-policy links. Each login path first calls init on its login use case with the
 * credentials, then passes the use case to h with two blocks: the first calls loadUserInfo, and
 * the second reports a provider-specific error. loadUserInfo stores two flags in persistence and
 * sends either a web-form event or a main-screen navigation event. The shared viewState holds the
 * email and password fields, one loading flag per provider and loginFailed, and error handling
 * clears the matching loading flag.
 */
package com.obvozo.zalrito.ui.login.main

import android.content.res.Resources
import com.zalrito.R
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.obvozo.zalrito.data.model.ui.WebFormFlow
import com.obvozo.zalrito.data.ui.LoginType
import com.obvozo.zalrito.domain.login.IsLoggedInAsPrivateUserSingler
import com.obvozo.zalrito.domain.login.LoginCompletabler
import com.obvozo.zalrito.domain.login.LoginFacebookCompletabler
import com.obvozo.zalrito.domain.login.LoginGoogleCompletabler
import com.obvozo.zalrito.domain.user.GetCurrentUserInfoSingler
import com.obvozo.zalrito.storage.auth.AuthStore
import com.obvozo.zalrito.storage.persistence.Persistence
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class LoginMainViewModel(
    private val viewState: LoginViewState,
    private val loginCompletabler: LoginCompletabler,
    private val loginFacebookCompletabler: LoginFacebookCompletabler,
    private val loginGoogleCompletabler: LoginGoogleCompletabler,
    private val getCurrentUserInfoSingler: GetCurrentUserInfoSingler,
    private val isLoggedInAsPrivateUserSingler: IsLoggedInAsPrivateUserSingler,
    private val persistence: Persistence,
    private val authStore: AuthStore,
    private val resources: Resources,
    private val analyticsHelper: AnalyticsHelper
) : BaseRxViewModel<LoginViewState>() {

    override fun k0(): LoginViewState = viewState

    private fun logOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    /**
     * A status of SIGN_IN_CANCELLED shows the cancelled text and logs no analytics event. Any
     * other status shows the Google error text and logs login_error_google.
     */
    private fun handleGoogleSignInError(e: ApiException) {
        val statusCode = e.statusCode
        m.a.a.c(GoogleSignInStatusCodes.getStatusCodeString(statusCode))
        if (statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            val errorText = resources.getString(R.string.login_main_login_error_google)
            showLoginError(LoginType.Google, errorText)
            analyticsHelper.logEvent("login_error_google")
        } else {
            val cancelText = resources.getString(R.string.login_main_login_cancelled)
            showLoginError(LoginType.Google, cancelText)
        }
    }

    /**
     * Both flags come from one user record. For example, sharedCameras = 0 with liveView = true
     * gives is_premium true and NavigateToMainAction(true). requireQualification = true gives
     * is_form_completed false and opens the BEFORE_LOGIN web form instead of the main screen.
     */
    private fun loadUserInfo() {
        c0(getCurrentUserInfoSingler, {
            persistence.putBoolean(
                "is_form_completed",
                !it.requireQualification
            )
            persistence.putBoolean(
                "is_premium",
                it.sharedCameras > 0 || it.availableFeatures.liveView
            )


            if (it.requireQualification) {
                sendEvent(OpenWebFormAction(WebFormFlow.BEFORE_LOGIN))
            } else {
                sendEvent(NavigateToMainAction(it.sharedCameras > 0 || it.availableFeatures.liveView))
            }
        }, {
            viewState.emailLoading.n(false)
            viewState.facebookLoading.n(false)
            viewState.googleLoading.n(false)
            val errorText = resources.getString(R.string.error_unknown)
            sendEvent(ShowErrorAction(errorText))
            authStore.clear()
        })
    }

    /**
     * Despite its name, this only clears a flag, setting it to false. Any type other than Facebook
     * or Google changes nothing, so the email path resets emailLoading itself.
     */
    private fun setLoading(loadingType: LoginType) {
        if (loadingType == LoginType.Facebook) {
            viewState.facebookLoading.n(false)
        } else if (loadingType == LoginType.Google) {
            viewState.googleLoading.n(false)
        }
    }

    /**
     * Shared error path for Facebook and Google: it clears that provider's spinner, then sends the
     * message.
     */
    private fun showLoginError(loginType: LoginType, message: String) {
        setLoading(loginType)
        sendEvent(ShowErrorAction(message))
    }

    /**
     * getResult(ApiException::class.java) throws the task's ApiException on failure, which routes
     * it to handleGoogleSignInError. A null account does nothing, so googleLoading stays true.
     */
    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) = try {
        completedTask.getResult(ApiException::class.java)?.let {
            signInWithGoogle(it)
        }
    } catch (e: ApiException) {
        handleGoogleSignInError(e)
    }

    fun onSignUpClicked() {
        sendEvent(OpenWebFormAction(WebFormFlow.BEFORE_REGISTRATION))
        analyticsHelper.logEvent("sign_up_clicked")
    }

    /**
     * The loading flag set here stays true until onFacebookLoginCancelled, onFacebookLoginError or
     * the error block in loginWithFacebook clears it through showLoginError.
     */
    fun onFacebookLoginClicked() {
        sendEvent(FacebookLoginAction)
        viewState.facebookLoading.n(true)
    }

    /**
     * The Facebook SDK session is logged out after a cancel or an SDK error.
     */
    fun onFacebookLoginCancelled() {
        val error = resources.getString(R.string.login_main_login_cancelled)
        showLoginError(LoginType.Facebook, error)
        logOutFacebook()
    }

    fun onFacebookLoginError(exception: FacebookException) {
        Timber.d(exception)
        val error = resources.getString(R.string.login_main_login_error_facebook)
        showLoginError(LoginType.Facebook, error)
        logOutFacebook()
        analyticsHelper.logEvent("login_error_facebook")
    }

    /**
     * init must run before h so that the use case carries this token.
     */
    fun loginWithFacebook(oAuthToken: String) {
        loginFacebookCompletabler.init(oAuthToken)
        h(loginFacebookCompletabler, {
            analyticsHelper.logEvent("login_success_facebook")
            loadUserInfo()
        }, {
            val error = resources.getString(R.string.login_main_login_error_facebook)
            showLoginError(LoginType.Facebook, error)
            analyticsHelper.logEvent("login_error_facebook")
        })
    }

    fun onAccountRecoveryClicked() {
        val title = resources.getString(R.string.login_main_account_recovery)
        // The reset address is a relative path, paired with a localized screen title.
        sendEvent(OpenPasswordResetAction(title, url = "/accounts/password/reset/"))
    }

    fun onGoogleLoginClicked() {
        sendEvent(GoogleLoginAction)
        viewState.googleLoading.n(true)
    }

    /**
     * Mirrors loginWithFacebook, except that the error block also logs the throwable with Timber.
     */
    fun signInWithGoogle(account: GoogleSignInAccount) = account.let {
        loginGoogleCompletabler.init(it)
        h(loginGoogleCompletabler, {
            analyticsHelper.logEvent("login_success_google")
            loadUserInfo()
        }, { error ->
            val message = resources.getString(R.string.login_main_login_error_google)
            showLoginError(LoginType.Google, message)
            analyticsHelper.logEvent("login_error_google")
            Timber.d(error)
        })
    }

    /**
     * The email path clears loginFailed before starting so that an earlier failure does not stay
     * shown.
     */
    fun loginWithEmail() {
        viewState.emailLoading.n(true)
        viewState.loginFailed.n(false)
        // Both fields must hold Strings, because the casts throw on null or any other type.
        loginCompletabler.init(viewState.email.e() as String, viewState.password.e() as String)
        h(loginCompletabler, {
            loadUserInfo()
            analyticsHelper.logEvent("login_success_email")
        }, {
            Timber.d(it)
            viewState.emailLoading.n(false)
            viewState.loginFailed.n(true)
            // The throwable's own message is preferred; the localized email error is used only
            // when that message is null.
            val error = it.message
                ?: resources.getString(R.string.login_main_login_error_email)
            sendEvent(ShowErrorAction(error))
            analyticsHelper.logEvent("login_error_email")
        })
    }

    fun onSignUpSelected() {
        sendEvent(SignUpAction)
    }

    fun onPrivacyPolicySelected() {
        sendEvent(PrivacyPolicyAction)
    }


    /**
     * The blocks given with email and password clear loginFailed, so the failure state is hidden
     * once the user edits either field.
     */
    override fun q0() {
        o0(viewState.email) { viewState.loginFailed.n(false) }
        o0(viewState.password) { viewState.loginFailed.n(false) }

        isLoggedInAsPrivateUserSingler.init()
        // A true result from the private-user check sends the user straight to the BEFORE_LOGIN
        // web form; false does nothing.
        t(isLoggedInAsPrivateUserSingler) {
            if (it) {
                sendEvent(OpenWebFormAction(WebFormFlow.BEFORE_LOGIN))
            }
        }
    }

}
