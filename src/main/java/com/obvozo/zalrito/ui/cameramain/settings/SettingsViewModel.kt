/*
 * Loads the data for the camera settings screen. Whenever the camera in the view state changes,
 * the upsell lookup reruns for that camera and stores its result as the upsell list. On each
 * resume the camera is fetched again by id and written back to the state, which triggers the
 * lookup again. Navigation methods read the current camera from state, so it must be set before
 * they are called.
 */
package com.obvozo.zalrito.ui.cameramain.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.obvozo.zalrito.data.model.response.Camera
import com.obvozo.zalrito.data.model.ui.UpSellItem
import com.obvozo.zalrito.data.model.ui.UpsellType
import com.obvozo.zalrito.domain.camera.CameraSingler
import com.obvozo.zalrito.domain.upsell.UpSellsForCameraSingler
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.zalrito.tools.extensions.CameraHelper
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class SettingsViewModel constructor(
    override val viewState: SettingsViewState,
    private val getCameraSingler: CameraSingler,
    private val getUpSellsForCameraSingler: UpSellsForCameraSingler,
    private val analyticsHelper: AnalyticsHelper
) : BaseRxViewModel<SettingsViewState>() {

    override fun loadData() {
        // Runs each time a camera value is emitted, including after onResume writes a refreshed
        // camera.
        viewState.camera.observeWithoutOwner {

            getUpSellsForCameraSingler.setCamera(it)
            subscribeSingler(getUpSellsForCameraSingler) {
                viewState.upSells.value = it
            }
        }
    }

    fun openChangeName() {
        // The cast throws if no camera has been set yet.
        sendEvent(OpenChangeName(viewState.camera.value as Camera))
    }

    fun openShareAccess() {
        sendEvent(OpenShareAccess(viewState.camera.value as Camera))
    }

    fun navigateUp() {
        sendEvent(NavigateUp)
    }

    fun onUpSellClicked(upSellItem: UpSellItem) {

        sendEvent(OpenWebView(upSellItem.title, upSellItem.upSellUrl))

        when (upSellItem.upsellType) {
            UpsellType.REAL_TIME_SECURITY -> {
                analyticsHelper.logEvent("upsell_real_time_security_from_settings_screen")
            }
            UpsellType.ELIMINATE_FALSE_ALARMS -> {
                analyticsHelper.logEvent("upsell_eliminate_false_alarms_from_settings_screen")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = viewState.run {
        getCameraSingler.let { singler ->
            singler.execute((camera.value as Camera).id, CameraHelper.describe(camera.value))
            // On failure the error is logged, and its message is shown to the user, or an empty
            // string when the message is null.
            subscribeSinglerWithError(singler, doOnSuccess = {
                camera.value = it
            }, doOnError = {
                Timber.d(it)
                sendEvent(ShowError(it.message ?: ""))
            })
        }
    }
}
