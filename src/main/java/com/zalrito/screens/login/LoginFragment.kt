/*
 * Runs the sign-in screen: it builds a LoginLayout, hides the action bar and wires buttons and
 * links to the Nucleus presenter, which answers through the ILoginView methods below. Email login
 * validates only the empty fields and calls the API only when both are filled. Facebook and Google
 * sign-in start from the hosting activity, and their results come back through onActivityResult.
 * openCams swaps this screen for the cameras screen.
 */
package com.zalrito.screens.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrito.FAEvent
import com.zalrito.R
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.cams.CamsFragment
import com.zalrito.utils.extensions.openInCustomTab
import cz.alrenex.extensions.android.getColor
import nucleus.factory.RequiresPresenter

@RequiresPresenter(LoginPresenter::class)
class LoginFragment: BaseNucleusFragment<LoginPresenter>(), ILoginView{

    companion object { private val TAG = LoginFragment::class.java.name!! }
    lateinit var layout: LoginLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built against the parent container, so a null container throws here.
        layout = LoginLayout(container!!)
        return layout.view
    }

    override fun setupToolbar(actionBar: ActionBar?, toolbar: Toolbar?) {
        super.setupToolbar(actionBar, toolbar)
        actionBar?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.btnLogin.setOnClickListener {
            presenter.run {
                val userName = layout.layoutEmail.editText!!.text.toString()
                val password = layout.layoutPassword.editText!!.text.toString()
                // loginClicked runs on every tap, before validation; for example, an empty email
                // with a filled password only triggers validateEmail and sends no request.
                loginClicked()
                if (userName.isEmpty()) validateEmail()
                if (password.isEmpty()) validatePassword()
                if (userName.isNotEmpty() && password.isNotEmpty()) performLogin(apiInteractor.login(userName, password))
            }
        }
        layout.facebookContainer.setOnClickListener {
            presenter.apply { facebookLoginInteractor.login(activity!!) }
        }
        layout.googleContainer.setOnClickListener {
            presenter.apply { googleLoginInteractor.login(activity!!, LoginPresenter.RC_SIGN_IN) }
        }
        layout.forgotPasswordLink.setOnClickListener { activity!!.openInCustomTab("https://my.service.example/accounts/password/reset/") }
        layout.signUpLink.setOnClickListener { presenter.apply {
            registerClicked()
            intercomManager.logEvent("mobapp register")
            faHelper.logEventSimple(FAEvent.MOBAPP_REGISTER)
        }}
        // Window.statusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor = view.getColor(R.color.splashScreen)}
    }

    override fun showEmailError(messageResId: Int)  {
        layout.layoutEmail.error = getString(messageResId)
    }

    override fun showPasswordRequired() {
        layout.layoutPassword.error = getString(R.string.wrong_password)
    }

    override fun clearFieldErrors() {
        // Setting each error to null removes the messages that showEmailError or
        // showPasswordRequired set.
        layout.run {
            layoutEmail.error = null
            layoutPassword.error = null
        }
    }

    override fun openSignUp() {
        activity!!.openInCustomTab("https://my.service.example/accounts/signup/")
    }

    override fun getTitle(): String = getString(R.string.login_title)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.run {
            // Only RC_SIGN_IN goes to the Google interactor; every other request code is handed to
            // the Facebook interactor.
            when (requestCode) {
                LoginPresenter.RC_SIGN_IN -> googleLoginInteractor.onActivityResult(data)
                else -> facebookLoginInteractor.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        when (isLoading) {
            true -> showProgressDialog(R.string.login_progress)
            false -> dismissProgressDialog()
        }
    }

    override fun openCams() {
        hideKeyboard()
        val name = CamsFragment::class.java.name
        startActivity(Intent(activity, BaseFragmentActivity::class.java).apply {
            putExtra(BaseFragmentActivity.extraFragment, name)
            // The cast selects the Bundle overload of putExtra, so the extra is stored as an
            // explicit null Bundle.
            putExtra(BaseFragmentActivity.extraArguments, null as Bundle?)
        })
        // Finishing the host activity drops the login screen from the back stack after the switch.
        activity!!.finish()
    }
}
