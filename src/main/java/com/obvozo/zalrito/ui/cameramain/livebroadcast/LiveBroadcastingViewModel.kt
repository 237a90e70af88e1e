/*
 * Backs the live broadcasting upsell. An upgrade tap emits a web view request for the upsell page
 * and logs an analytics event. Dismissal emits an event that the fragment turns into back
 * navigation.
 */
package com.obvozo.zalrito.ui.cameramain.livebroadcast

import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.mvvm.BaseViewModel

class LiveBroadcastingViewModel constructor(
    override val viewState: LiveBroadcastingViewState,
    private val analyticsHelper: AnalyticsHelper
) : BaseViewModel<LiveBroadcastingViewState>() {

    fun onUpgradeClicked() {
        sendEvent(
            NotificationDetailViewState(
                com.zalrito.R.string.up_sell_live_broadcasting_title,
                "https://www.vendor.example/services/camera-broadcasting?utm_source=onepage-promo&utm_medium=app&utm_content=BCA"
            )
        )

        analyticsHelper.logEvent("upsell_camera_broadcasting_from_broadcasting_screen")
    }

    fun dismissUpsell() {
        sendEvent(DismissUpsell)
    }
}
