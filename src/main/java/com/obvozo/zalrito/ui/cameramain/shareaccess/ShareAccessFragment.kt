/*
 * Shows the guests a camera is shared with, and turns the view model's one-shot events into
 * navigation, messages, list refreshes and confirmation dialogs. A row action in the adapter comes
 * back through the listener methods to the view model, which answers with an event. Some of those
 * events open a dialog here, and confirming it calls a view model action that takes no guest
 * argument. The guest list is reloaded on every resume and pushed to the adapter each time the
 * view state's list changes.
 */
package com.obvozo.zalrito.ui.cameramain.shareaccess

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.base.fragment.BaseFragment
import com.obvozo.zalrito.data.model.response.GuestItem
import com.obvozo.zalrito.databinding.FragmentShareAccessBinding
import com.obvozo.zalrito.tools.extensions.navigate
import com.obvozo.zalrito.tools.extensions.navigateBack
import com.obvozo.zalrito.tools.extensions.showMessage
import com.obvozo.zalrito.ui.main.notifications.dialog.confirm.ConfirmDialog
import com.obvozo.zalrito.ui.main.notifications.dialog.confirm.DialogButton
import com.obvozo.mvvm.livedata.observeNonNull

class ShareAccessFragment : BaseFragment<ShareAccessViewModel, ShareAccessViewState, FragmentShareAccessBinding>(), ShareAccessListener {

    override lateinit var viewModelFactory: ShareAccessViewModelFactory
    override val layoutId = R.layout.fragment_share_access
    override val title: String = "Share access"

    /**
     * Set from outside before onViewCreated runs, since it is read there; an unset value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ShareAccessAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            guestSharingList.adapter = adapter
        }

        observeGuests()
        observeEvents()
    }

    private fun observeEvents() {
        observeEvent<ShareAccessEvent.NavigateBack> {
            navigateBack()
        }
        observeEvent<ShareAccessEvent.NavigateToShareWithPerson> {
            // The camera carried by the event is passed as the navigation argument, so the next
            // screen shares the same camera.
            navigate(ShareAccessFragmentDirections.navigateToShareWithPerson(it.camera))
        }
        observeEvent<ShareAccessEvent.NavigateToLiveBroadcasting> {
            navigate(ShareAccessFragmentDirections.navigateToLiveBroadcasting())
        }
        observeEvent<ShareAccessEvent.ShowErrorMessage> {
            showMessage(it.messageResId)
        }
        observeEvent<ShareAccessEvent.ShowErrorMessageText> {
            showMessage(it.message)
        }
        // Removal is signalled by position, so the position must match the list the adapter
        // currently holds.
        observeEvent<ShareAccessEvent.NotifyItemRemoved> {
            with(adapter) {
                notifyItemRemoved(it.position)
                // Rows below the removed one each move up by one, so they are rebound from that
                // position on; removing row 2 rebinds row 2 and every row after it.
                notifyItemRangeChanged(it.position, itemCount)
            }
        }
        observeEvent<ShareAccessEvent.NotifyItemModified> {
            adapter.notifyItemChanged(it.position)
        }
        // The view model raises this after a remove click, and deletion only happens if the dialog
        // is confirmed.
        observeEvent<ShareAccessEvent.AskForRemoveGuestRequest> {
            showRemoveGuestDialog(it.guest)
        }
        observeEvent<ShareAccessEvent.TryToggleCloudRecordingRequest> {
            showCloudRecordingPermissionDialog(it.guest)
        }
        observeEvent<ShareAccessEvent.TryToggleNotificationsRequest> {
            showNotificationsPermissionDialog(it.guest)
        }
    }

    private fun observeGuests() {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed; null
        // values are not passed on, so the adapter only ever receives a list.
        viewModel.viewState.guests.observeNonNull(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    // Turning the permission off happens at once; turning it on asks for confirmation first.
    private fun showCloudRecordingPermissionDialog(guestItem: GuestItem) {
        // The flag is read from the guest passed in with the event, so it gives the state at click
        // time. True means recording is shared now, so this click turns it off.
        if (guestItem.guest.permissions.shareCloudRecording) {
            viewModel.toggleCloudRecording()
        } else {
            ConfirmDialog.create {
                setTitle(getString(R.string.share_access_permission_recording_dialog_title))
                setMessage(getString(R.string.share_access_permission_recording_dialog_message))
                setIcon(resources.getDrawable(R.drawable.ic_cloud_yes, null))
                setPositiveButton(DialogButton(getString(R.string.share_access_permission_guest_dialog_positive_button)) {
                    viewModel.toggleCloudRecording()
                })
                setNegativeButton(DialogButton(getString(R.string.share_access_permission_guest_dialog_negative_button)))
            }.show(requireFragmentManager(), "CloudRecordingPermissionDialog")
        }
    }

    // Turning the permission off happens at once; turning it on asks for confirmation first.
    private fun showNotificationsPermissionDialog(guestItem: GuestItem) {
        // Same rule as cloud recording: true means notifications are shared now, and the toggle
        // runs without a dialog.
        if (guestItem.guest.permissions.shareNotifications) {
            viewModel.toggleNotifications()
        } else {
            ConfirmDialog.create {
                setTitle(getString(R.string.share_access_permission_notifications_dialog_title))
                setMessage(getString(R.string.share_access_permission_notifications_dialog_message))
                setIcon(resources.getDrawable(R.drawable.ic_bell_yes, null))
                setPositiveButton(DialogButton(getString(R.string.share_access_permission_guest_dialog_positive_button)) {
                    viewModel.toggleNotifications()
                })
                setNegativeButton(DialogButton(getString(R.string.share_access_permission_guest_dialog_negative_button)))
            }.show(requireFragmentManager(), "NotificationsPermissionDialog")
        }
    }

    private fun showRemoveGuestDialog(guestItem: GuestItem) {
        ConfirmDialog.create {
            setTitle(getString(R.string.share_access_remove_guest_dialog_title))
            // The body string is used as a format pattern, and the guest's email fills its
            // placeholder.
            setMessage(getString(R.string.share_access_remove_guest_dialog_body).format(guestItem.guest.email))
            setIcon(resources.getDrawable(R.drawable.ic_close, null))
            setPositiveButton(DialogButton(getString(R.string.share_access_remove_guest_dialog_positive_button)) {
                viewModel.deleteGuest()
            })
            setNegativeButton(DialogButton(getString(R.string.share_access_remove_guest_dialog_negative_button)))
        }.show(requireFragmentManager(), "DeleteGuestDialog")
    }

    /**
     * Each listener callback only forwards the guest to the view model, which decides what event
     * follows.
     */
    override fun onCloudRecordingRequested(guest: GuestItem) {
        viewModel.onCloudRecordingClicked(guest)
    }

    override fun onRemoveGuestRequested(guest: GuestItem) {
        viewModel.onRemoveGuestClicked(guest)
    }

    override fun onNotificationsRequested(guest: GuestItem) {
        viewModel.onNotificationsClicked(guest)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume and not just the first, so the list is fetched again when the user
        // returns from another screen.
        viewModel.loadGuests()
    }
}
