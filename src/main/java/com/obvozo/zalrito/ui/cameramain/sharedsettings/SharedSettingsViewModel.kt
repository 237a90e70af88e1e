/*
 * Fetches and removes a shared camera through two Rx use cases and reports each outcome to the
 * fragment as an event. Both operations take their input from viewState.camera.e(). The fetch
 * passes its result to camera.n, and its errors become ErrorMessage. Removal sends CameraRemoved
 * on success or a StringResEvent with a fixed error string on failure.
 */
package com.obvozo.zalrito.ui.cameramain.sharedsettings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.zalrito.R
import com.obvozo.zalrito.domain.camera.GetCameraSingler
import com.obvozo.zalrito.domain.camera.RemoveSharedCameraCompletabler
import com.obvozo.zalrito.tools.extensions.cameraType
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class SharedSettingsViewModel(
    override val viewState: SharedSettingsViewState,
    private val getCameraSingler: GetCameraSingler,
    private val removeSharedCameraCompletabler: RemoveSharedCameraCompletabler
) : BaseRxViewModel<SharedSettingsViewState>() {

    // Reloads the camera every time the screen comes back to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = with(viewState) {
        getCameraSingler.apply {
            // Using apply calls init on the shared use case before execute, so every run uses the
            // current id and cameraType.
            init(camera.e().id, camera.e().cameraType())
        }.execute({ result -> camera.n(result) },
                { error ->
                    Timber.d(error)
                    // A Throwable's message can be null, and in that case an empty string is sent.
                    sendEvent(ErrorMessage(error.message ?: ""))
                })
    }

    fun emitIdleState() {
        // The fragment navigates back on receiving IdleEvent.
        sendEvent(IdleEvent)
    }

    fun removeCamera() {
        removeSharedCameraCompletabler.apply {
            // The failure callback ignores the error itself and always reports the same string
            // resource.
            init(viewState.camera.e().id)
        }.executeCompletable({ sendEvent(CameraRemoved) }, { sendEvent(StringResEvent(R.string.shared_settings_camera_removal_error)) })
    }
}
