/*
 * Manages the guest list of one camera's sharing screen: loadGuests fills viewState.guests, and
 * the change and delete use cases act on viewState.selectedGuest. Click handlers only store the
 * chosen guest and send an event, so toggleCloudRecording, toggleNotifications and deleteGuest act
 * on whichever guest was clicked last. While a request runs, that guest's row is swapped for a
 * copy flagged as loading, and GuestChangedEvent reports the row's index. Results are matched back
 * to the row by looking up that loading copy in the list.
 */
package com.obvozo.zalrito.ui.cameramain.shareaccess

import com.obvozo.zalrito.data.model.request.Permissions
import com.obvozo.zalrito.data.model.response.GuestItem
import com.obvozo.zalrito.domain.guests.ChangeCameraGuestPermissionSingler
import com.obvozo.zalrito.domain.guests.DeleteCameraGuestCompletabler
import com.obvozo.zalrito.domain.guests.GetCameraGuestsSingler
import com.obvozo.zalrito.tools.helpers.LiveDataTransformer
import com.obvozo.interactors.BaseRxViewModel
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class ShareAccessViewModel(
    private val getCameraGuestsSingler: GetCameraGuestsSingler,
    private val deleteCameraGuestCompletabler: DeleteCameraGuestCompletabler,
    private val changeCameraGuestPermissionSingler: ChangeCameraGuestPermissionSingler,
    override val viewState: ShareAccessViewState
) : BaseRxViewModel<ShareAccessViewState>() {

    /**
     * Flips one flag of the selected guest and keeps the other, so shareCloudRecording true with
     * shareNotifications true becomes false and true; nothing happens when no guest is selected.
     */
    fun toggleCloudRecording() {
        viewState.selectedGuest?.apply {
            updatePermissions(guest.permissions.copy(shareCloudRecording = !guest.permissions.shareCloudRecording))
        }
    }

    fun toggleNotifications() {
        viewState.selectedGuest?.apply {
            updatePermissions(guest.permissions.copy(shareNotifications = !guest.permissions.shareNotifications))
        }
    }

    /**
     * Skips the request when the new permissions equal the current ones. The row is marked loading
     * first, and both callbacks look up the returned loading copy because that is the object now
     * stored in the list.
     */
    private fun updatePermissions(newPermissions: Permissions) {
        with(viewState) {
            selectedGuest?.run {
                if (guest.permissions != newPermissions) {
                    val loadingItem = setItemLoading(true, this)

                    // The use case gets the camera id, the guest id and a fresh Permissions built
                    // from the two flags before its stream is subscribed; the subscription is
                    // added to disposeBag.
                    changeCameraGuestPermissionSingler.initPermissions(
                        camera.id,
                        guest.id,
                        Permissions(
                            shareCloudRecording = newPermissions.shareCloudRecording,
                            shareNotifications = newPermissions.shareNotifications
                        )
                    )
                    disposeBag += changeCameraGuestPermissionSingler.stream()
                        .subscribe(
                            {
                                // Saves the new permissions into the loading copy and writes it at
                                // the loading copy's index, then clears the flag; row 3, for
                                // example, is replaced twice and ends with isLoading false and the
                                // new permissions.
                                val updatedItem = loadingItem.copy(guest = guest.copy(permissions = newPermissions))

                                LiveDataTransformer.update(
                                    guests,
                                    guests.value.indexOf(loadingItem),
                                    updatedItem
                                )
                                setItemLoading(false, updatedItem)
                            },
                            {
                                // On failure the row goes back to not loading with its old
                                // permissions, and the error message, or an empty string when
                                // there is none, is sent.
                                setItemLoading(false, loadingItem)
                                sendEvent(PermissionErrorEvent(it.message ?: ""))
                            }
                        )
                }
            }
        }
    }

    /**
     * The selection is cleared as soon as the request starts; the callbacks use the captured
     * loading copy, not selectedGuest.
     */
    fun deleteGuest() {
        with(viewState) {
            selectedGuest?.run {
                val loadingItem = setItemLoading(true, this)
                deleteCameraGuestCompletabler.initGuest(
                    camera.id,
                    guest.id
                )
                disposeBag += deleteCameraGuestCompletabler.stream()
                    .subscribe(
                        {
                            // The index is looked up before the row is removed, so
                            // GuestRemovedEvent carries the position the row held.
                            val index = guests.value.indexOf(loadingItem)
                            LiveDataTransformer.remove(guests, index)
                            sendEvent(GuestRemovedEvent(index))
                        },
                        {
                            setItemLoading(false, loadingItem)
                            sendEvent(DeleteErrorEvent(it.message ?: ""))
                        }
                    )
            }
            selectedGuest = null
        }
    }

    fun onCloseClicked() {
        sendEvent(CloseEvent)
    }

    fun onAddGuestClicked() {
        sendEvent(AddGuestEvent)
    }

    /**
     * Each of these handlers stores the item so that a later toggle or delete knows which guest to
     * use.
     */
    fun onEditGuestClicked(guestItem: GuestItem) {
        viewState.selectedGuest = guestItem
        sendEvent(EditGuestEvent(guestItem))
    }

    fun onRemoveGuestClicked(guestItem: GuestItem) {
        viewState.selectedGuest = guestItem
        sendEvent(ShareAccessEvent.AskForRemoveGuestRequest(guestItem))
    }

    fun onCloudRecordingClicked(guestItem: GuestItem) {
        viewState.selectedGuest = guestItem
        sendEvent(ShareAccessEvent.TryToggleCloudRecordingRequest(guestItem))
    }

    fun onNotificationsClicked(guestItem: GuestItem) {
        viewState.selectedGuest = guestItem
        sendEvent(ShareAccessEvent.TryToggleNotificationsRequest(guestItem))
    }

    fun onChangePermissionsClicked(guestItem: GuestItem) {
        viewState.selectedGuest = guestItem
        sendEvent(ChangePermissionsEvent(guestItem))
    }

    fun onShareLinkClicked() {
        sendEvent(ShowShareLinkEvent(viewState.camera))
    }


    /**
     * Each guest is wrapped as not loading and the whole list value is replaced; errors are only
     * logged.
     */
    fun loadGuests() {
        with(viewState) {
            getCameraGuestsSingler.initCamera(camera)
            getCameraGuestsSingler.execute(
                { guestList -> guests.value = guestList.map { GuestItem(it, false) }.toMutableList() },
                { Timber.d(it) }
            )
        }
    }

    // Replaces the item in the guest list with a copy carrying the given loading flag
    private fun setItemLoading(isLoading: Boolean, guestItem: GuestItem): GuestItem {
        val guests = viewState.guests
        val index = guests.value.indexOf(guestItem)
        val updatedItem = guestItem.copy(isLoading = isLoading)

        LiveDataTransformer.update(guests, index, updatedItem)
        sendEvent(GuestChangedEvent(index))

        return updatedItem
    }
}
