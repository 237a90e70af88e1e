/*
 * Holds the share form logic. Two toggles flip the option flags, shareCamera validates and
 * submits, and the send menu item routes to shareCamera. On submit, submitted is set, isFormValid
 * acts as a gate, loading is set, and ShareCameraCompletabler runs with cameraId, email and both
 * options. Success sends ShareSuccessMessage and logs "camera_shared". An error sends ErrorMessage
 * and passes false to loading.n.
 */
package com.obvozo.zalrito.ui.cameramain.sharewithfriends

import android.view.MenuItem
import com.zalrito.R
import com.obvozo.zalrito.domain.share.ShareCameraCompletabler
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class ShareWithFriendsViewModel(override val viewState: ShareWithFriendsViewState,
                                private val shareCameraCompletabler: ShareCameraCompletabler,
                                private val analyticsHelper: AnalyticsHelper
) : BaseRxViewModel<ShareWithFriendsViewState>() {

    fun toggleFirstOption() {
        // The negation of firstOption.e() is passed to firstOption.n.
        viewState.firstOption.n(!viewState.firstOption.e())
    }

    fun toggleSecondOption() {
        viewState.secondOption.n(!viewState.secondOption.e())
    }

    fun shareCamera() {
        // This runs before the validity check, so submitted gets true even when the form is
        // invalid and nothing is sent.
        viewState.submitted.n(true)

        if (viewState.isFormValid) {
            viewState.loading.n(true)

            shareCameraCompletabler.apply {
                // The argument order is cameraId, email, firstOption, secondOption.
                init(viewState.cameraId, viewState.email.e(), viewState.firstOption.e(), viewState.secondOption.e())
            }.executeCompletable({
                sendEvent(ShareSuccessMessage(viewState.email.e()))
                analyticsHelper.logEvent("camera_shared")
            }, { error ->
                Timber.d(error)
                sendEvent(ErrorMessage(error.message ?: ""))
                // Only the error path passes false to loading.n.
                viewState.loading.n(false)
            })
        }
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returning false for any other item leaves it to the normal menu handling.
        return when (item.itemId) {
            R.id.menu_share_with_send -> {
                shareCamera()
                true
            }
            else -> false
        }
    }

    fun emitDismiss() {
        // The fragment answers DismissEvent by navigating back.
        sendEvent(DismissEvent)
    }
}
