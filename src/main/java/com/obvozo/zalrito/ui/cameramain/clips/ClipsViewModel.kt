/*
 * Backs the clip list screen. Setters copy values from the fragment into NotificationsViewState,
 * and user actions are turned into events for refresh, selection, sharing, downloading and upsell.
 * In q0, a lambda over the clip list starts the refresh counter while any ClipItem is still
 * processing and stops it otherwise. The same lambda also swaps the selected clip for the entry
 * with the same id in the new list. Downloading and deleting both configure an interactor from the
 * currently selected ClipItem.
 */
package com.obvozo.zalrito.ui.cameramain.clips

import android.view.MotionEvent
import com.zalrito.R
import com.obvozo.zalrito.data.model.response.Type
import com.obvozo.zalrito.data.ui.BaseClipItem
import com.obvozo.zalrito.data.ui.ClipItem
import com.obvozo.zalrito.data.ui.DownloadState
import com.obvozo.zalrito.interactors.clip.DeleteDownloadedClip
import com.obvozo.zalrito.interactors.clip.DownloadClipCompletabler
import com.obvozo.zalrito.interactors.counter.GetSecondsCounter
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.zalrito.ui.common.cameradetailoverlay.CameraDetailState
import com.obvozo.zalrito.ui.common.placeholder.PlaceholderLayoutState
import com.obvozo.interactors.BaseRxViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class ClipsViewModel(
        override val viewState: NotificationsViewState,
        private val downloadClipCompletabler: DownloadClipCompletabler,
        private val getSecondsCounterObservabler: GetSecondsCounter,
        private val analyticsHelper: AnalyticsHelper,
        private val deleteDownloadedClipCompletabler: DeleteDownloadedClip
) : BaseRxViewModel<NotificationsViewState>() {

    /**
     * Starts already disposed so dispose() in q0 and startCounter is harmless before any counter
     * has run.
     */
    private var counterDisposable: Disposable = Disposables.disposed()

    /**
     * The old counter is disposed before the new one is assigned, so repeated list updates keep
     * only one Disposable live. Its lambda sends a non-forced refresh only when refreshing is
     * exactly false; a null value sends nothing.
     */
    private fun startCounter() {
        getSecondsCounterObservabler.init(30)
        counterDisposable.dispose()
        counterDisposable = Q(getSecondsCounterObservabler) {
            if (viewState.refreshing.value == false) {
                sendEvent(RefreshClipsEvent(false))
            }
        }
    }

    override fun q0() {
        o0(viewState.clipList) {
            // The counter runs only while some clip is still processing
            if (it.any { it is ClipItem && it.isProcessing }) {
                startCounter()
            } else {
                counterDisposable.dispose()
            }
            (viewState.selectedClipItem.value as? ClipItem?)?.let { old ->
                it.firstOrNull { new -> new.id == old.id }?.let {
                    // Keeps the selection in step with the updated list. If no entry has the old
                    // id, or the match is not a ClipItem, the old selection stays.
                    if (it is ClipItem) {
                        viewState.selectedClipItem.n(it)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless a ClipItem is selected; failures are only logged through Timber.
     */
    fun deleteDownloadedClip() {
        val item = viewState.selectedClipItem.value as? ClipItem?
        item?.let {
            deleteDownloadedClipCompletabler.init {
                it.findById(item.id)
            }
            h(deleteDownloadedClipCompletabler, {}, {
                Timber.d(it)
            })
        }
    }

    /**
     * A press sends ClipsTouchEvent(false) only in the CONTENT or EMPTY layout state. A release
     * sends ClipsTouchEvent(true) in every state. Other actions send nothing.
     */
    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                viewState.layoutState.let {
                    if (it.value == PlaceholderLayoutState.CONTENT || it.value == PlaceholderLayoutState.EMPTY) {
                        sendEvent(ClipsTouchEvent(false))
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                sendEvent(ClipsTouchEvent(true))
            }
        }
    }

    fun onUpsellShown() {
        sendEvent(UpsellShownEvent)
    }

    fun onDownloadClicked() {
        val item = viewState.selectedClipItem.value as? ClipItem?
        if (item?.downloadState == DownloadState.NOT_DOWNLOADING) {
            sendEvent(DownloadClipEvent)
        }
    }

    /**
     * Sends no event and logs nothing unless a ClipItem is selected.
     */
    fun onShareClicked() = (viewState.selectedClipItem.value as? ClipItem?)?.let { item ->
        sendEvent(ShareClipEvent(viewState.camera, item.clip.id))
        analyticsHelper.logEvent("clip_shared")
    }

    fun setLoading(isLoading: Boolean) {
        viewState.loading.n(isLoading)
    }

    fun onCloudRecordingUpsellClicked() {
        sendEvent(CloudRecordingUpsellEvent(
                R.string.clips_up_sell_download_and_share_title,
                "https://www.cameravendor.example/apps/cloud-recording"
        ))
        analyticsHelper.logEvent("upsell_cloud_recording_from_clips_screen")
    }

    fun setPlaceholderState(state: PlaceholderLayoutState) {
        viewState.placeholderState.n(state)
    }

    fun setClipList(clipList: List<BaseClipItem>) {
        viewState.clipList.n(clipList)
    }

    fun onClipSelected(clipItem: ClipItem) {
        sendEvent(ClipSelectedEvent(clipItem))
    }

    fun onClipsStarted() {
        sendEvent(RefreshClipsEvent(true))
    }

    fun setSelectedClipItem(item: ClipItem?) {
        viewState.selectedClipItem.n(item)
    }

    fun setShowClips(showClips: Boolean) {
        viewState.showClips.n(showClips)
    }

    fun setOverlayState(overlayState: CameraDetailState) {
        viewState.overlayState.n(overlayState)
    }

    /**
     * Nothing happens without a selection or a downloadUrl. The file name is the clip name plus a
     * suffix picked by camera type. For a clip named front this gives front.ts for H264, front.mp4
     * for MJPEG and plain front for UNKNOWN. The thumbnail is the first snapshot, or null when
     * there are none.
     */
    fun downloadClip() = viewState.selectedClipItem.value?.let { clipItem ->
        clipItem.clip.downloadUrl?.let {
            downloadClipCompletabler.init(
                    clipId = clipItem.clip.id,
                    url = it,
                    thumbUrl = clipItem.clip.snapshots.firstOrNull(),
                    startDate = clipItem.clip.start,
                    endDate = clipItem.clip.end,
                    fileName = clipItem.clip.name + when (viewState.camera.type) {
                        Type.H264 -> ".ts"
                        Type.MJPEG -> ".mp4"
                        Type.UNKNOWN -> ""
                    }
            )
            t0(downloadClipCompletabler) {
                sendEvent(ClipDownloadStartedEvent)
                analyticsHelper.logEvent("clip_download")
            }
        }
    }
}
