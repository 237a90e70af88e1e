package com.zalrito.screens.base.fragment

import com.trello.rxlifecycle.FragmentLifecycleProvider
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.navi.NaviLifecycle

class FragmentLifecycleExtension(fragment: BaseFragment) : FragmentLifecycleProvider {

    companion object {
        private val TAG = FragmentLifecycleExtension::class.java.name
    }

    /**
     * All transformers come from this Navi-backed provider, so subscriptions end on the matching
     * fragment lifecycle event.
     */
    private val lifecycleProvider: FragmentLifecycleProvider = NaviLifecycle.b(fragment)

    override fun <T : Any> a(): LifecycleTransformer<T> = lifecycleProvider.a()
}
