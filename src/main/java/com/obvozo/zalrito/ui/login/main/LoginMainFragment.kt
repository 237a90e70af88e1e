/*
 * Runs the login screen: it starts Google or Facebook sign-in, hands each result to the view
 * model, and turns view-model actions into navigation, error display or an external browser.
 * Control loops through the view model. A UI action emits a login action, the fragment starts the
 * provider flow, and the provider result comes back through onActivityResult or the Facebook
 * callbacks into a view-model method. Setup order matters: the Facebook callback is registered in
 * onViewCreated before the actions are observed.
 */
package com.obvozo.zalrito.ui.login.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.data.model.ui.WebFormFlow
import com.obvozo.zalrito.data.model.ui.WebViewDestinationType
import com.obvozo.zalrito.data.ui.WebViewTheme
import com.obvozo.zalrito.databinding.FragmentLoginMainBinding
import com.obvozo.zalrito.tools.navigation.NavigationHelper
import javax.inject.Inject

class LoginMainFragment : BaseFragment<LoginMainViewModel, LoginViewState, FragmentLoginMainBinding>(), LoginMainView, FacebookCallback<LoginResult> {

    override val screenName: String = "Login"
    override val layoutId: Int = R.layout.fragment_login_main

    @Inject override lateinit var viewModelFactory: LoginMainViewModelFactory
    @Inject lateinit var googleSignInOptions: GoogleSignInOptions
    /**
     * Receives every activity result whose request code is not RC_GOOGLE_SIGN_IN. It is also the
     * manager the LoginManager callback is registered with, so Facebook results reach onSuccess,
     * onError or onCancel.
     */
    @Inject lateinit var fbCallbackManager: CallbackManager

    private fun loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
    }

    /**
     * An account already signed in on the device goes straight to the view model with no UI.
     * Otherwise the Google sign-in activity is launched, and its result arrives in
     * onActivityResult under RC_GOOGLE_SIGN_IN.
     */
    private fun loginWithGoogle() = GoogleSignIn.getLastSignedInAccount(context)?.let {
        viewModel.signInWithGoogleAccount(it)
    } ?: GoogleSignIn.getClient(requireContext(), googleSignInOptions).run {
        startActivityForResult(this.signInIntent, RC_GOOGLE_SIGN_IN)
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.videoservice.example/privacy/"))
        startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Uses plain navigate with the public-cameras flag set, unlike the navigateAndClear call used
     * after a successful login.
     */
    private fun navigateToPublicCameras() = LoginMainFragmentDirections.actionToMain().apply {
        setShowOnlyPublicCameras(true)
    }.let {
        NavigationHelper.navigate(this, it)
    }

    private fun observeViewModel() {
        observe(OpenPasswordResetAction::class) {
            LoginMainFragmentDirections.actionToWebView(it.url, it.title, WebViewTheme.DARK).apply {
                setDestinationType(WebViewDestinationType.USER_AUTHORIZATION)
            }.let { directions ->
                NavigationHelper.navigate(this, directions)
            }
        }
        // Passes the premium flag from the action and navigates with navigateAndClear rather than
        // navigate.
        observe(NavigateToMainAction::class) {
            LoginMainFragmentDirections.actionToMain().apply {
                setHasPremium(it.hasPremium)
            }.let { directions ->
                NavigationHelper.navigateAndClear(this, directions)
            }
        }
        observe(GoogleLoginAction::class) {
            loginWithGoogle()
        }
        observe(FacebookLoginAction::class) {
            loginWithFacebook()
        }
        observe(ShowErrorAction::class) {
            NavigationHelper.showError(this, it.message)
        }
        observe(PrivacyPolicyAction::class) {
            openPrivacyPolicy()
        }
        observe(OpenWebFormAction::class) {
            // BEFORE_LOGIN forms use the actionToWebFormClearBackstack direction. Every other flow
            // uses navigateToWebForm with the same flow argument.
            if (it.formFlow == WebFormFlow.BEFORE_LOGIN) {
                LoginMainFragmentDirections.actionToWebFormClearBackstack(it.formFlow).let { directions ->
                    NavigationHelper.navigate(this, directions)
                }
            } else {
                LoginMainFragmentDirections.navigateToWebForm(it.formFlow).let { directions ->
                    NavigationHelper.navigate(this, directions)
                }
            }
        }
        observe(SignUpAction::class) {
            openPrivacyPolicy()
        }
    }

    override fun onError(error: FacebookException) {
        viewModel.handleFacebookError(error)
    }

    override fun onSuccess(result: LoginResult) {
        // Only the token string of the Facebook access token is passed on.
        viewModel.loginWithFacebookToken(result.accessToken.token)
    }

    override fun onCancel() {
        viewModel.onFacebookCancelled()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is handled as Google sign-in. Any other code, including the one Facebook
        // uses, is delegated to fbCallbackManager.
        when (requestCode) {
            RC_GOOGLE_SIGN_IN -> {
                // getSignedInAccountFromIntent returns a Task, so the view model decides between
                // success and failure.
                viewModel.handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            }
            else -> fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration has to happen before a FacebookLoginAction can start
        // logInWithReadPermissions, so that the result is delivered to this fragment.
        LoginManager.getInstance().registerCallback(fbCallbackManager, this)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // Request code of the Google sign-in activity; other results go to Facebook
        private const val RC_GOOGLE_SIGN_IN = 1
    }
}
