/*
 * Shows the settings screen of a shared camera and turns one-off events from
 * SharedSettingsViewModel into UI actions. An idle event navigates back, error and string-resource
 * events show a message, and a removal event finishes the hosting activity. Removal only starts
 * after the user confirms in a ConfirmDialog, whose positive button calls viewModel.removeCamera.
 * The view model then answers with CameraRemoved or StringResEvent, which the subscriptions set up
 * in onViewCreated handle.
 */
package com.obvozo.zalrito.ui.cameramain.sharedsettings

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.databinding.FragmentSharedSettingsBinding
import com.obvozo.zalrito.tools.extensions.navigateBack
import com.obvozo.zalrito.tools.extensions.showMessage
import com.obvozo.zalrito.ui.main.notifications.view.dialog.ConfirmDialog
import com.obvozo.zalrito.ui.main.notifications.view.dialog.DialogButton
import javax.inject.Inject

class SharedSettingsFragment : BaseFragment<
        SharedSettingsViewModel,
        SharedSettingsViewState,
        FragmentSharedSettingsBinding>(), NotificationDetailViewState {

    @Inject override lateinit var viewModelFactory: ViewModelFactory

    override val layoutId: Int = R.layout.fragment_shared_settings

    override val title: String
        get() = "Camera Detail - Settings"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing after super.onViewCreated means the base setup has already run when the
        // handlers are registered.
        subscribeToEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun subscribeToEvents() {
        observeEvent(IdleEvent::class) {
            navigateBack()
        }
        observeEvent(ErrorMessage::class) {
            showMessage(it.message)
        }
        observeEvent(StringResEvent::class) {
            // The event carries only a resource id, which is resolved with getString here, where a
            // Context is at hand.
            showMessage(getString(it.textId))
        }
        observeEvent(CameraRemoved::class) {
            // Unlike IdleEvent, this ends the whole hosting activity rather than navigating back
            // within it.
            requireActivity().finish()
        }
    }

    override fun showDeleteDialog() {
        ConfirmDialog.newInstance {
            title(getString(R.string.shared_settings_remove_camera_title))
            message(getString(R.string.shared_settings_remove_camera_text))
            // Passing null as the theme loads the drawable without applying any theme.
            bigIcon(resources.getDrawable(R.drawable.ic_camera_remove, null))
            positiveButton(DialogButton(getString(R.string.shared_settings_remove_camera_positive), {
                // This is the only path to removeCamera in this screen, so removal always needs a
                // confirmed dialog.
                viewModel.removeCamera()
            }))
            // This DialogButton gets no callback, so cancelling never reaches the view model.
            negativeButton(DialogButton(getString(R.string.cancel)))
        }.show(requireFragmentManager(), "DeleteCamera")
    }
}
