/*
 * Acts on the layout size measured by the fragment's pre-draw listener. In HLS mode it tells the
 * fragment to play the stream; otherwise it loads a bitmap scaled to the given size into the view
 * state. Load failures are logged and sent to the fragment as error events.
 */
package com.obvozo.zalrito.ui.main.debugvideo

import com.obvozo.zalrito.domain.stream.GetScaledStreamBitmapFlowabler
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class DebugVideoViewModel(
        override val viewState: DebugVideoViewState,
        private val getScaledStreamBitmapFlowabler: GetScaledStreamBitmapFlowabler
) : BaseRxViewModel<DebugVideoViewState>() {

    /**
     * The size is only used in the bitmap branch; the HLS branch ignores it.
     */
    fun updateSize(width: Int, height: Int) = when {
        viewState.useHlsPlayer -> {
            sendEvent(DebugVideoEvent.PlayStreamEvent)
        }
        else -> {
            loadScaledBitmap(width, height)
        }
    }

    private fun loadScaledBitmap(width: Int, height: Int) =
            getScaledStreamBitmapFlowabler.run {
                // init must run before execute so the request uses this URL and size; each onNext
                // value replaces the shown bitmap.
                init(viewState.streamUrl, width, height)
                this.execute(
                        onNext = {
                            viewState.bitmap.value = it
                        },
                        onError = {
                            sendEvent(DebugVideoEvent.ErrorEvent(it.message ?: ""))
                            Timber.d(it)
                        })
            }
}
