/*
 * Hosts the live broadcasting upsell screen and acts on events from its view model. A dismiss
 * event closes the screen, and a notification detail event opens a light-themed web view with the
 * event's title and URL. Observers are bound only after the base class has run its own view setup.
 */
package com.obvozo.zalrito.ui.cameramain.livebroadcast

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.base.ui.BaseFragment
import com.obvozo.zalrito.data.ui.WebViewTheme
import com.obvozo.zalrito.databinding.FragmentLiveBroadcastingBinding
import com.obvozo.zalrito.tools.extensions.navigateTo
import com.obvozo.zalrito.tools.extensions.navigateUp
import javax.inject.Inject

class LiveBroadcastingFragment : BaseFragment<LiveBroadcastingViewModel, LiveBroadcastingViewState, FragmentLiveBroadcastingBinding>(), LiveBroadcastingView {

    override val title: String = "Live broadcasting"
    override val layoutRes: Int = R.layout.fragment_live_broadcasting

    @Inject
    override lateinit var viewModelFactory: LiveBroadcastingViewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindObservers()
    }

    private fun bindObservers() {

        observe(DismissUpsell::class) {
            navigateUp()
        }

        // The event carries a string resource id, so the title is resolved here, where a context
        // is available.
        observe(NotificationDetailViewState::class) {
            navigateTo(
                LiveBroadcastingFragmentDirections.navigateToWebView(
                    getString(it.titleRes),
                    it.url,
                    WebViewTheme.LIGHT
                )
            )
        }
    }
}
