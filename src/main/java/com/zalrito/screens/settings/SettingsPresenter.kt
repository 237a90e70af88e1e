/*
 * Drives the settings screen: on creation it fetches the current user, stores email, name and id
 * in shared preferences, and fills the account info from those preferences both when a view
 * attaches and when the fetch delivers. Logout calls the API logout, then runs the companion
 * logout lambda on success or error, which clears preferences and signs out of Google, Facebook
 * and Intercom before the view opens login. Dependencies are injected in onCreate, so no field may
 * be read before it runs.
 */
package com.zalrito.screens.settings

import android.os.Bundle
import com.zalrito.App
import com.zalrito.FAEvent
import com.zalrito.FAHelper
import com.zalrito.analytics.IntercomManager
import com.zalrito.model.api.User
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.model.interactor.IFacebookLoginInteractor
import com.zalrito.model.interactor.IGoogleLoginInteractor
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.screens.login.LoginPresenter
import com.zalrito.utils.extensions.observeOnMain
import com.zalrito.utils.extensions.subscribeOnIo
import javax.inject.Inject

class SettingsPresenter : BaseRxPresenter<ISettingsView>() {

    @Inject lateinit var apiInteractor: IApiInteractor
    @Inject lateinit var spInteractor: SPInteractor
    @Inject lateinit var googleInteractor: IGoogleLoginInteractor
    @Inject lateinit var facebookInteractor: IFacebookLoginInteractor
    @Inject lateinit var intercomManager: IntercomManager
    @Inject lateinit var faHelper: FAHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the lateinit fields; reading any of them before this line throws.
        App.appComponent.inject(this)

        apiInteractor.fetchCurrentUser()
            .subscribeOnIo()
            .observeOnMain()
            .doOnNext {
                // Preferences are written before delivery, so loadUserInfo in the subscriber reads
                // the fresh name and email.
                spInteractor.setUserEmail(it.email)
                spInteractor.setUserName(it.formatName())
                spInteractor.setUserId(it.id.toString())
            }
            .deliverLatestCache()
            .subscribe(subscribeToView<User>({ view, _ -> loadUserInfo(view) },
                { _, t -> t.printStackTrace() }), { it.printStackTrace() })
    }

    /**
     * Only the tap that makes the count equal the limit opens the dialog: with a limit of 5, the
     * fifth tap opens it, while the sixth and later do not.
     */
    var avatarTapCount = 0

    override fun onTakeView(view: ISettingsView?) {
        val settingsView = view as ISettingsView
        super.onTakeView(settingsView)
        loadUserInfo(settingsView)
        // The always-on display flag defaults to false when the preference is absent.
        settingsView.setDisplayAlwaysOn(spInteractor.userPrefs.getBoolean(SPInteractor.displayAlwaysOnKey, false))
    }

    private fun loadUserInfo(view: ISettingsView) {
        // Missing name or email falls back to an empty string.
        val name = spInteractor.userPrefs.getString(SPInteractor.userNameKey, "")
        val email = spInteractor.userPrefs.getString(SPInteractor.userEmailKey, "")

        view.showAccountInfo(name, email)
    }

    /**
     * Revokes the token on the server; whether that succeeds or fails, the user is logged out
     * here and the view goes back to the login screen.
     */
    fun logoutClicked() {
        apiInteractor.logout()
            .subscribeOnIo()
            .observeOnMain()
            .doOnNext(LocalLogout(this))
            .doOnError(LocalLogoutOnError(this))
            .deliverFirst()
            .subscribe(subscribeToView(OpenLogin::call, OpenLoginOnError::call))
    }

    // Enough taps within the fragment's reset window open the hidden URL dialog once.
    fun avatarClicked() {
        // The prefix increment counts this tap before the comparison, so the first tap compares 1
        // against the limit.
        if (++avatarTapCount == LoginPresenter.getAttemptLimit()) onViewReady(ShowUrlDialog)
    }

    companion object {

        @JvmStatic
        private val className = SettingsPresenter::class.java.name

        /**
         * This cleanup is shared by LocalLogout and LocalLogoutOnError; the trailing Unit fixes
         * the lambda's type as (SettingsPresenter) -> Unit.
         */
        @JvmStatic
        val logout = { presenter: SettingsPresenter ->
            presenter.spInteractor.clearUserPrefs()
            presenter.googleInteractor.logout()
            presenter.facebookInteractor.logout()
            presenter.intercomManager.logout()

            presenter.faHelper.logEventSimple(FAEvent.MOBAPP_LOGOUT)
            Unit
        }
    }
}
