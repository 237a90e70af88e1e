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

    fun getPresenter(): P = presenterDelegate.a()

    companion object {
        private val TAG = FragmentNucleusExtension::class.java.name

        private var presenterStateKey: String = "presenter_state"

        private fun <P : Presenter<*>> getPresenterLifecycleDelegate(extension: FragmentNucleusExtension<P>): PresenterLifecycleDelegate<P> = extension.presenterDelegate

        private fun getPresenterStateKey(): String = presenterStateKey

        private fun getStateKey() = getPresenterStateKey()
    }

    init {
        RxNavi.a(fragment, Event.b)
                .a(fragment.lifecycleExtension.a<Bundle>())
                .a({ bundle: Bundle? ->
                    if (bundle != null) {
                        // Restores the presenter from the state saved under "presenter_state"
                        // before the presenter is first used.
                        getPresenterLifecycleDelegate(this).a(bundle.getBundle(getStateKey()))
                    }

                    // Arguments go to the presenter only on a fresh start, with no saved state, so
                    // a recreated presenter does not get them twice.
                    if (getPresenter() is BaseRxPresenter<*> && bundle == null) {
                        (getPresenter() as BaseRxPresenter<*>)
                                .handleArguments(fragment.arguments!!)
                    }

                }, {
                    it.printStackTrace()
                })

        // Saves the presenter state under the same key that the create handler reads back.
        RxNavi.a(fragment, Event.i)
                .a(fragment.lifecycleExtension.a<Bundle>())
                .c { bundle: Bundle ->
                    bundle.putBundle(getStateKey(), getPresenterLifecycleDelegate(this).b())
                }

        RxNavi.a(fragment, Event.e)
                .a(fragment.lifecycleExtension.a<Any>())
                .c {
                    getPresenterLifecycleDelegate(this).a(fragment)
                }

        RxNavi.a(fragment, Event.f)
                .a(fragment.lifecycleExtension.a<Any>())
                .c {
                    getPresenterLifecycleDelegate(this).c()
                }

        RxNavi.a(fragment, Event.h)
                .a(fragment.lifecycleExtension.a<Any>())
                .c {
                    // The presenter is destroyed only when the activity is not just changing
                    // configuration, so it survives rotation.
                    getPresenterLifecycleDelegate(this).a(!fragment.activity!!.isChangingConfigurations)
                }

    }

}
