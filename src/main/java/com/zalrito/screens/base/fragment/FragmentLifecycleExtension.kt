/*
 * Turns a BaseFragment into an RxLifecycle provider by building one Navi-backed fragment lifecycle
 * provider and forwarding all three provider methods to it. Streams composed with it therefore
 * complete at the matching fragment lifecycle events.
 */
package com.zalrito.screens.base.fragment

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.navi.NaviLifecycle

class FragmentLifecycleExtension(fragment: BaseFragment) : LifecycleProvider<FragmentEvent> {

    companion object {
        private val TAG = FragmentLifecycleExtension::class.java.name
    }

    /**
     * Created once at construction, so it follows the fragment's Navi events from that point on.
     */
    private val lifecycleProvider: LifecycleProvider<FragmentEvent> = NaviLifecycle.createFragmentLifecycleProvider(fragment)

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = lifecycleProvider.bindToLifecycle()

    override fun lifecycle() = lifecycleProvider.lifecycle()

    override fun <T> bindUntilEvent(event: FragmentEvent) = lifecycleProvider.bindUntilEvent<T>(event)
}
