/*
 * Settings screen whose presenter, SettingsPresenter, is attached through the nucleus
 * RequiresPresenter annotation. The view builds a SettingsLayout, forwards logout, avatar taps and
 * switch changes to the presenter, and implements the ISettingsView methods the presenter calls
 * back to show account info, set the switch, open the URL dialog or return to login.
 */
package com.zalrito.screens.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrito.FAEvent
import com.zalrito.R
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.main.MainActivity
import com.zalrito.utils.putBoolean
import nucleus.factory.RequiresPresenter
import org.jetbrains.anko.bundleOf

@RequiresPresenter(SettingsPresenter::class)
class SettingsFragment : BaseNucleusFragment<SettingsPresenter>(), ISettingsView {


    lateinit var layout: SettingsLayout
    /**
     * Shared by all avatar taps, so each tap queues its own reset two seconds later.
     */
    val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needs a non-null container; the layout is kept for the view callbacks below.
        layout = SettingsLayout(container!!)
        return layout.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.btnLogout.setOnClickListener {
            presenter.logoutClicked()
        }
        // Each switch change stores the flag under displayAlwaysOnKey through the presenter's
        // preferences and logs the same on or off value to both event loggers.
        layout.btnDisplayAlwaysOn.setOnCheckedChangeListener() { _, checked ->
            presenter.run {
                spInteractor.userPrefs.putBoolean(SPInteractor.displayAlwaysOnKey, checked)
                val map = mapOf("on_off" to if (checked) "on" else "off")
                intercomManager.logEvent("mobapp do not turn display off", map)
                faHelper.logEvent(FAEvent.MOBAPP_DO_NOT_TURN_DISPLAY_OFF, bundleOf("on_off" to if (checked) "on" else "off"))
            }
        }
        layout.icon.setOnClickListener {
            // Two seconds after each avatar tap the tap counter is reset, so repeated taps only
            // add up when they come within that window.
            handler.postDelayed({
                presenter.avatarTapCount = 0
            }, 2000)
            presenter.avatarClicked()
        }
        // The shown version is a fixed string, not read from the package.
        layout.versionText.text = "1.4.0 (491)"
    }


    override fun openLogin() {
        hideKeyboard()
        // Finishes the current activity first, then starts MainActivity, whose fragment is the
        // login screen.
        activity!!.finish()
        startActivity(Intent(activity, MainActivity::class.java))

    }

    override fun showAccountInfo(name: String, email: String) {
        layout.title.text = name
        layout.subtitle.text = email
    }

    /**
     * Sets the display-always-on switch to the given value.
     */
    override fun setDisplayAlwaysOn(isOn: Boolean) {
        layout.btnDisplayAlwaysOn.setChecked(isOn)
    }


    override fun setupToolbar(actionBar: ActionBar?, toolbar: Toolbar?) {
        super.setupToolbar(actionBar, toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }


    override fun getTitle(): String = getString(R.string.settings)

    override fun showUrlDialog() {
        // The dialog's class name serves as the fragment tag.
        UrlDialog().show(fragmentManager, UrlDialog::class.java.name)
    }

    companion object {
        private val className = SettingsFragment::class.java.name
    }
}
