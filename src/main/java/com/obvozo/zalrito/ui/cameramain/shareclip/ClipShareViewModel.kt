/*
 * Shares one clip by email. shareClip marks the form as processed, and only when canShare is true
 * does it show loading and call the share use case with the camera id, the clip id and the entered
 * email.
 */
package com.obvozo.zalrito.ui.cameramain.shareclip

import com.obvozo.zalrito.domain.clips.ShareClipCompletabler
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class ClipShareViewModel(
    override val viewState: ClipShareViewState,
    private val shareClipCompletabler: ShareClipCompletabler
) : BaseRxViewModel<ClipShareViewState>() {

    fun onNavigateBack() {
        sendEvent(NavigateBackEvent)
    }

    fun shareClip() {
        with(viewState) {
            // This is set even when sharing is not allowed.
            processing.value = true
            if (canShare.value) {

                loading.value = true
                shareClipCompletabler.initClip(
                    camera.id,
                    clipId,
                    email.value
                )
                shareClipCompletabler.executeCompletable(
                    {
                        sendEvent(ShareSuccessEvent(email.value))
                    },
                    {
                        Timber.d(it)
                        sendEvent(ShareErrorEvent(it.message ?: ""))
                        // Only the error path clears loading here; on success it stays on.
                        loading.value = false
                    }
                )
            }
        }
    }
}
