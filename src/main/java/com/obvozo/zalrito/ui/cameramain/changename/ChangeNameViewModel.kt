/*
 * Handles the rename. saveName, called directly or through the save menu item, marks the form as
 * submitted. Only when the view state reports the name as valid does it set loading and set up the
 * rename interactor with the camera's id and the entered name. It then passes the interactor to h
 * with two lambdas: one sends the new name to the fragment and logs analytics, the other clears
 * loading and sends the error message.
 */
package com.obvozo.zalrito.ui.cameramain.changename

import android.view.MenuItem
import com.zalrito.R
import com.obvozo.zalrito.interactors.camera.UpdateCameraNameCompletabler
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.interactors.BaseRxViewModel
import timber.log.Timber

class ChangeNameViewModel(
        override val viewState: ChangeNameViewState,
        private val updateCameraNameCompletabler: UpdateCameraNameCompletabler,
        private val analyticsHelper: AnalyticsHelper
) : BaseRxViewModel<ChangeNameViewState>() {

    fun goBack() {
        sendEvent(ChangeNameCloseEvent)
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_change_name_save -> {
                saveName()
                // Returns true only for the save item, so other items are left to the caller.
                true
            }
            else -> false
        }
    }

    fun saveName() {
        // Set before the validity check, so submitted stays true even when the name is invalid and
        // nothing is sent.
        viewState.submitted.n(true)
        if (viewState.isNameValid) {
            viewState.loading.n(true)
            updateCameraNameCompletabler.init(viewState.camera.id, viewState.name.value)
            h(updateCameraNameCompletabler, {
                sendEvent(ChangeNameSuccessEvent(viewState.name.value))
                analyticsHelper.logEvent("camera_name_change")
            }, {
                // Loading is cleared only in this lambda; the other one leaves it set while the
                // fragment navigates to the success screen.
                viewState.loading.n(false)
                sendEvent(ChangeNameErrorEvent(it.message ?: ""))
                Timber.d(it)
            })
        }
    }
}
