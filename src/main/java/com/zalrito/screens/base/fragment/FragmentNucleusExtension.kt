/*
 * Ties a Nucleus presenter to a BaseFragment's lifecycle by subscribing to the fragment's Navi
 * events instead of overriding its callbacks. On create it restores saved presenter state, or on a
 * first creation hands the fragment arguments to a BaseRxPresenter. On save it stores the
 * presenter state under one bundle key. Resume attaches the fragment as the view, pause drops it,
 * and destroy tears the presenter down unless the activity is changing configuration. Each
 * subscription goes through the fragment's bindToLifecycle, so it ends with the fragment.
 */
package com.zalrito.screens.base.fragment

import android.os.Bundle

import com.zalrito.screens.base.BaseRxPresenter
import com.trello.navi.Event
import com.trello.navi.rx.RxNavi

import nucleus.factory.PresenterFactory
import nucleus.presenter.Presenter
import nucleus.view.PresenterLifecycleDelegate

class FragmentNucleusExtension<P : Presenter<*>>(fragment: BaseFragment, private val presenterFactory: PresenterFactory<P>) {

    private val presenterDelegate: PresenterLifecycleDelegate<P> = PresenterLifecycleDelegate(presenterFactory)

    fun getPresenter(): P = presenterDelegate.presenter

    companion object {
        private val TAG = FragmentNucleusExtension::class.java.name

        /**
         * The same key is used both to write the presenter state on save and to read it back on
         * create.
         */
        private var presenterStateKey: String = "presenter_state"

        private fun getPresenterStateKey(): String = presenterStateKey
    }

    init {
        RxNavi.observe(fragment, Event.CREATE)
                .compose(fragment.lifecycleExtension.bindToLifecycle<Bundle>())
                .subscribe({ bundle: Bundle? ->
                    if (bundle != null) {
                        presenterDelegate.onRestoreInstanceState(bundle.getBundle(getPresenterStateKey()))
                    }

                    // A null bundle means a first creation, so the arguments reach the presenter
                    // only then and not after a restore.
                    if (getPresenter() is BaseRxPresenter<*> && bundle == null) {
                        (getPresenter() as BaseRxPresenter<*>)
                                .handleArguments(fragment.arguments!!)
                    }

                }, {
                    it.printStackTrace()
                })

        RxNavi.observe(fragment, Event.SAVE_INSTANCE_STATE)
                .compose(fragment.lifecycleExtension.bindToLifecycle<Bundle>())
                .subscribe { bundle: Bundle ->
                    bundle.putBundle(getPresenterStateKey(), presenterDelegate.onSaveInstanceState())
                }

        RxNavi.observe(fragment, Event.RESUME)
                .compose(fragment.lifecycleExtension.bindToLifecycle<Any>())
                .subscribe {
                    presenterDelegate.onResume(fragment)
                }

        RxNavi.observe(fragment, Event.PAUSE)
                .compose(fragment.lifecycleExtension.bindToLifecycle<Any>())
                .subscribe {
                    presenterDelegate.onDropView()
                }

        RxNavi.observe(fragment, Event.DESTROY)
                .compose(fragment.lifecycleExtension.bindToLifecycle<Any>())
                .subscribe {
                    // Passes true unless the activity is being recreated for a configuration
                    // change. In that case false is passed, so the presenter is kept.
                    presenterDelegate.onDestroy(!fragment.activity!!.isChangingConfigurations)
                }

    }

}
