/*
 * Keeps two camera filter switches as Boolean values in the view state. It fills them from the
 * stored config, saves them as a new config, and then closes the screen and logs analytics. The
 * toggle and save methods cast these values to Boolean, so they must be set first, which
 * observeCameraFilter does.
 */
package com.obvozo.zalrito.ui.main.filter

import com.obvozo.zalrito.data.model.ui.CameraFilterConfig
import com.obvozo.zalrito.domain.filter.GetCameraFilterSingler
import com.obvozo.zalrito.domain.filter.SetCameraFilterCompletabler
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.interactors.BaseRxViewModel

class CameraFilterViewModel(
        override val viewState: CameraFilterViewState,
        private val setCameraFilterCompletabler: SetCameraFilterCompletabler,
        private val getCameraFilterSingler: GetCameraFilterSingler,
        private val analyticsHelper: AnalyticsHelper
) : BaseRxViewModel<CameraFilterViewState>() {

    fun toggleSharedCameras() {
        // Fails if the value is still null, so the loaded config must arrive before this runs.
        viewState.camerasIShared.value = !(viewState.camerasIShared.value as Boolean)
    }

    fun saveCameraFilter() = viewState.run {
            // Takes a snapshot of both switches at the moment of saving.
            setCameraFilterCompletabler.init(CameraFilterConfig(liveCameras.value as Boolean, camerasIShared.value as Boolean))
            // Closing and logging happen only after the save completes.
            executeCompletable(setCameraFilterCompletabler) { logSaveResult() }
    }

    override fun observeCameraFilter() {
        executeSingle(getCameraFilterSingler) {
            // Keeps the whole loaded config alongside the two switch values.
            viewState.cameraFilterConfig = it
            viewState.liveCameras.value = it.liveCameras
            viewState.camerasIShared.value = it.camerasIShared
        }
    }

    fun logSaveResult() {
        // The close event is sent every time. The analytics event is sent only when the
        // shared-cameras switch is visible, and it reports that switch's current value.
        sendEvent(CloseCameraFilterEvent)
        if (viewState.sharedCamerasFilterVisible.value as Boolean) {
            if (viewState.camerasIShared.value as Boolean) {
                analyticsHelper.logEvent("filter_shared_cameras_enabled")
            } else {
                analyticsHelper.logEvent("filter_shared_cameras_disabled")
            }
        }
    }

    /**
     * Closes and logs like a finished save, but does not store the config.
     */
    fun save() = logSaveResult()

    fun toggleLiveCameras() {
        viewState.liveCameras.value = !(viewState.liveCameras.value as Boolean)
    }

}
