/*
 * Drives the login screen: it runs a login API call, saves the user it returns and passes the
 * outcome to the view. onCreate wires Facebook and Google callbacks so that a received token
 * becomes an API login handed to performLogin. performLogin chains that call with a current-user
 * fetch, stores the user, logs analytics and then either opens the camera list or shows an error.
 * View actions go through onViewReady, some as small singleton functions.
 */
package com.zalrito.screens.login

import android.os.Bundle
import com.zalrito.App
import com.zalrito.FAEvent
import com.zalrito.FAHelper
import com.zalrito.R
import com.zalrito.analytics.IntercomManager
import com.zalrito.model.api.exception.toErrorResponse
import com.zalrito.model.api.response.AuthResponse
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.model.interactor.IFacebookLoginInteractor
import com.zalrito.model.interactor.IGoogleLoginInteractor
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.utils.putBoolean
import com.zalrito.utils.extensions.observeOnMain
import com.zalrito.utils.extensions.subscribeOnIo
import javax.inject.Inject
import retrofit2.HttpException
import rx.Observable

class LoginPresenter : BaseRxPresenter<ILoginView>() {

    companion object {
        private var attemptLimit = 5

        fun getAttemptLimit() = this.attemptLimit

        const val RC_SIGN_IN = 9001

        /**
         * Turns a failed login into feedback: HTTP 401 marks the email field, other HTTP codes
         * show the server's detail text, and any other error shows the default message.
         */
        fun showError(view: ILoginView, e: Throwable) {
            if (e is HttpException) {
                when (e.code()) {
                    401 -> {
                        view.showEmailError(R.string.wrong_email_or_password)
                    }
                    else -> try {
                        // A null parsed body makes !! throw, which lands in the catch below like
                        // any other parse failure.
                        val errorResponse = e.toErrorResponse()!!
                        view.showMessage(errorResponse.detail)
                    } catch (e: Exception) {
                        view.showMessage(R.string.error_default)
                    }
                }
            } else {
                view.showMessage(R.string.error_default)
            }
        }
    }

    @Inject
    lateinit var apiInteractor: IApiInteractor
    @Inject
    lateinit var spInteractor: SPInteractor
    @Inject
    lateinit var facebookLoginInteractor: IFacebookLoginInteractor
    @Inject
    lateinit var googleLoginInteractor: IGoogleLoginInteractor
    @Inject
    lateinit var intercomManager: IntercomManager
    @Inject
    lateinit var faHelper: FAHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and the callback setup, so every lateinit field is
        // assigned before it is read below.
        App.appComponent.inject(this)

        super.onCreate(savedInstanceState)

        // Three callbacks: success logs in with the provider token, error shows a message once a
        // view is attached and then logs out, and cancel only logs out.
        facebookLoginInteractor.loginWithCallbacks(
                { accessToken -> performLogin(apiInteractor.loginFacebook(accessToken)) },
                {
                    onViewReady { showMessage(R.string.error_mobapp_facebook_error) }
                    facebookLoginInteractor.logout()
                },
                { facebookLoginInteractor.logout() })

        googleLoginInteractor.loginWithCallbacks(
                { accessToken -> performLogin(apiInteractor.loginGoogle(accessToken)) },
                {
                    onViewReady { showMessage(R.string.error_mobapp_google_error) }
                    googleLoginInteractor.logout()
                },
                { googleLoginInteractor.logout() })

        // An already stored logged-in flag skips the login screen and opens the camera list.
        if (spInteractor.userPrefs.getBoolean(SPInteractor.loggedKey, false))
            onViewReady { openCams() }
    }

    fun performLogin(observable: Observable<AuthResponse>) {
        onViewReady { setLoading(true) }
        // The auth response only starts the chain: flatMap replaces it with the current user, whom
        // the steps below store and then report.
        val apiCall = observable
                .subscribeOnIo()
                .flatMap { apiInteractor.fetchCurrentUser() }
                .subscribeOnIo()
                .doOnNext { user ->
                    spInteractor.userPrefs.putBoolean(SPInteractor.loggedKey, true)
                    // The logged flag written here is what the check at the end of onCreate reads
                    // on the next start.
                    spInteractor.setUserName(user.formatName())
                    spInteractor.setUserEmail(user.email)
                    spInteractor.setUserId(user.id.toString())
                }
                .doOnNext { user ->
                    intercomManager.registerUser(user.id)
                    intercomManager.logEvent("mobapp login")
                    faHelper.logEventSimple(FAEvent.MOBAPP_LOGIN)
                }
                .observeOnMain()

        // Both branches clear the loading state set above; success opens the camera list, and
        // failure goes through showError.
        apiCall.deliverFirst().subscribe(subscribeToView({ view, user ->
            view.setLoading(false)
            view.openCams()
        }, { view, e ->
            view.setLoading(false)
            showError(view, e)
        }))
    }

    /**
     * Each handler passes a shared singleton action to onViewReady, and each action uses only its
     * first argument.
     */
    fun loginClicked() = onViewReady(ClearFieldErrors)

    fun validateEmail() = onViewReady(ShowEmailInvalid)

    fun validatePassword() = onViewReady(ShowPasswordRequired)

    fun registerClicked() = onViewReady(OpenSignUp)

}
