/*
 * Common base for screens that gives every subclass toolbar setup and title handling, an options
 * menu, snackbar messages, keyboard hiding and a tagged progress dialog. Rx lifecycle binding goes
 * to a FragmentLifecycleExtension built on this fragment's Navi events. Activity access goes
 * through a FragmentDelegate, which requires the host to be a BaseFragmentActivity. Subclasses
 * customise the screen by overriding setupToolbar, called once the activity exists, and getTitle,
 * applied on each resume.
 */
package com.zalrito.screens.base.fragment

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.widget.TextView

import com.zalrito.screens.base.IBaseView
import com.trello.navi.component.support.NaviFragment
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.LifecycleTransformer

import cz.alrenex.extensions.android.hideKeyboard

import com.zalrito.R

/**
 * Base fragment class for all fragments
 */
abstract class BaseFragment : NaviFragment(), IBaseView, IBaseFragment, LifecycleProvider<FragmentEvent> {

    companion object {
        private val className = BaseFragment::class.java.name
    }

    /**
     * Built during construction from this instance, so its Navi-based provider observes the
     * fragment from the start. FragmentNucleusExtension reaches it through this internal field.
     */
    internal val lifecycleExtension = FragmentLifecycleExtension(this)

    /**
     * The three LifecycleProvider methods are final and only forward to lifecycleExtension.
     */
    final override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return lifecycleExtension.bindToLifecycle()
    }

    final override fun lifecycle() = lifecycleExtension.lifecycle()

    final override fun <T> bindUntilEvent(event: FragmentEvent) = lifecycleExtension.bindUntilEvent<T>(event)

    /**
     * Makes sure arguments is non-null, so code that reads them with !!, such as
     * FragmentNucleusExtension, also works for fragments created without arguments.
     */
    init {
        if (arguments == null) {
            arguments = Bundle()
        }
    }

    private lateinit var delegate: FragmentDelegate

    init {
        delegate = FragmentDelegate(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the host activity, its support action bar and its toolbar view exist
        // by this point. findViewById yields null when the layout has no R.id.toolbar.
        setupToolbar(delegate.getBaseActivity().supportActionBar, delegate.getBaseActivity().findViewById(R.id.toolbar))
    }

    open fun setupToolbar(actionBar: ActionBar?, toolbar: Toolbar?) {
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Turns on options-menu callbacks for every subclass without each one having to opt in.
     */
    init {
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // The title is applied again on every resume, so coming back to this fragment restores its
        // title. A null from getTitle leaves the current title unchanged.
        if (activity != null) {
            setToolbarTitle(getTitle())
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }


    /**
     * Hide keyboard if is active
     */
    protected fun hideKeyboard() {
        view?.findFocus()?.apply {
            this.hideKeyboard()
        }
    }


    protected fun setToolbarTitle(title: String?) {
        if (title != null) {
            // Clears the activity's own title and writes the text into the view with id
            // android.R.id.title instead.
            delegate.getBaseActivity().title = ""
            (delegate.getBaseActivity().findViewById<View>(android.R.id.title) as TextView).text = title
        }
    }

    open fun getTitle(): String? {
        return null
    }

    //provide option to show snack bars
    final override fun showMessage(message: Int) {
        // Resolves the string resource and hands it to the String overload.
        showMessage(getString(message))
    }

    final override fun showMessage(message: String) {
        // No snackbar is shown while the fragment has no view, for example before onCreateView or
        // after onDestroyView.
        view?.apply {
            Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
        }
    }

    fun showProgressDialog(resId: Int) {
        // The dialog is tagged with ProgressDialogFragment's class name, and dismissProgressDialog
        // looks it up by that same tag. Its show override commits even after state is saved.
        ProgressDialogFragment.newInstance(getString(resId)).show(delegate.fragment.fragmentManager!!, ProgressDialogFragment::class.java.name)
    }



    /**
     * Dismiss previously shown progress dialog (see [showProgressDialog])
     */
    fun dismissProgressDialog() {
        (delegate.fragment.fragmentManager!!.findFragmentByTag(ProgressDialogFragment::class.java.name) as? DialogFragment)?.dismiss()
    }

}
