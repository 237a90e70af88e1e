/*
 * Shows who a camera is shared with and acts as the view for SharePresenter. Row actions arrive as
 * ShareAdapter callbacks and go to the presenter, either directly or through a confirm dialog or
 * ShareOptionsDialog. Those dialogs report back through removeGuest and onOptionResult. The
 * presenter pushes state back through the IShareView methods, most of which replace the adapter's
 * header data with a copy that has one field changed. The header data is saved and restored, so
 * its fields survive recreation.
 */
package com.zalrito.screens.share

import android.os.Build
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrito.R
import com.zalrito.model.api.SharedUser
import com.zalrito.model.api.exception.EmailErrorException
import com.zalrito.model.api.exception.GeneralServerException
import com.zalrito.model.api.exception.NoInternetException
import com.zalrito.model.api.exception.UnexpectedError
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.share.adapter.HeaderData
import com.zalrito.screens.share.adapter.ShareAdapter
import cz.alrenex.extensions.android.setVisible
import nucleus.factory.RequiresPresenter
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.support.v4.dip

@RequiresPresenter(SharePresenter::class)
class ShareFragment : BaseNucleusFragment<SharePresenter>(), IShareView {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var layout: ShareLayout

    /**
     * The adapter belongs to the fragment instance, not its view, so its guests and header outlive
     * a destroyed view. Each lambda handles one kind of row action.
     */
    private val adapter = ShareAdapter(
            guestPermissionClicked = { id, hasRecord ->
                showGuestOptions(
                        hasRecord = hasRecord,
                        bundle = bundleOf("guest_id" to id)
                )
            },
            removeGuestClicked = { user ->
                val dialog = RemoveGuestConfirmDialog()
                dialog.arguments = RemoveGuestConfirmDialog.createArguments(user)
                dialog.setTargetFragment(this@ShareFragment, 0)
                dialog.show(fragmentManager, RemoveGuestConfirmDialog::class.java.name)
            },
            sendClicked = { email ->
                nucleusExtension.getPresenter().shareWithGuest(email)
                hideKeyboard()
            },
            dropdownClicked = {
                refreshShareOptions(nucleusExtension.getPresenter().camRecordSelected)
            })

    /**
     * Called by RemoveGuestConfirmDialog once the user confirms deletion.
     */
    fun removeGuest(guestId: Int) {
        nucleusExtension.getPresenter().removeShare(guestId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment must have a parent container, since ShareLayout builds its views from it
        // and the !! throws otherwise.
        layout = ShareLayout(container!!)

        return layout.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same adapter instance is reattached each time the view is recreated.
        layout.recyclerView.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the header data is saved here; the guest list is not.
        outState.putParcelable("header_data", adapter.headerData)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this key, so a non-null bundle is assumed to
            // contain it, and the !! throws if it does not.
            val headerData = savedInstanceState.getParcelable<HeaderData>("header_data")!!
            adapter.updateHeader(headerData)
        }
    }

    override fun showEmailError(messageResId: Int) {
        adapter.updateHeader(
                adapter.headerData.copy(error = getString(messageResId))
        )
    }

    override fun showCamRecordSelected(isCamRecordSelected: Boolean) {
        adapter.updateHeader(
                adapter.headerData.copy(isCamRecordSelected = isCamRecordSelected)
        )
    }

    private fun refreshShareOptions(camRecordSelected: Boolean) {
        // Request code 2 marks the camera-wide record choice in onOptionResult, so no extras are
        // needed.
        showOptionsDialog(2, camRecordSelected, Bundle.EMPTY)
    }

    private fun showGuestOptions(hasRecord: Boolean, bundle: Bundle) {
        // Request code 1 marks a per-guest change, and the bundle carries guest_id back to
        // onOptionResult.
        showOptionsDialog(1, hasRecord, bundle)
    }

    private fun showOptionsDialog(requestCode: Int, hasRecord: Boolean, bundle: Bundle) {
        val dialog = ShareOptionsDialog()
        // The dialog receives whether the camera can record at all, the current choice, and the
        // extras that come back to onOptionResult.
        dialog.arguments = ShareOptionsDialog.createArguments(nucleusExtension.getPresenter().camera.hasRec(), hasRecord, bundle)
        dialog.setTargetFragment(this@ShareFragment, requestCode)
        dialog.show(fragmentManager, ShareOptionsDialog::class.java.name)
    }

    override fun setupToolbar(actionBar: ActionBar?, toolbar: android.support.v7.widget.Toolbar?) {
        super.setupToolbar(actionBar, toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Elevation exists only from Lollipop on; dip converts 2 dp to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && toolbar != null)
            toolbar.elevation = dip(2).toFloat()
    }

    override fun showSharedUsers(items: MutableList<SharedUser>) {
        // Replaces the list reference and redraws every row, with no diffing.
        adapter.guests = items
        adapter.notifyDataSetChanged()
    }

    override fun showCameraName(name: String) {
        adapter.updateHeader(
                adapter.headerData.copy(cameraName = name)
        )
    }

    // Result callback of the share options dialog; the request code tells guest and camera options apart
    fun onOptionResult(requestCode: Int, hasRecord: Boolean, extras: Bundle) {
        // Other request codes are ignored. For code 1, a missing guest_id reads as 0.
        when (requestCode) {
            1 -> nucleusExtension.getPresenter().guestPermissionsChanged(extras.getInt("guest_id"), hasRecord)
            2 -> nucleusExtension.getPresenter().setCamRecordSelected(hasRecord)
        }
    }

    override fun showLoading(show: Boolean) {
        // This shows a blocking progress dialog, while setRefreshing only toggles the centered
        // progress bar inside the layout.
        if (show) {
            showProgressDialog(R.string.loading_guests)
        } else {
            dismissProgressDialog()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        layout.progress.setVisible(refreshing)
    }

    override fun clearEmail() {
        adapter.updateHeader(
                adapter.headerData.copy(email = "")
        )
    }

    override fun getTitle(): String = getString(R.string.share_title)

    override fun showError(error: Throwable) {
        // Known errors become messages or a header error. UnexpectedError rethrows its cause, and
        // a missing cause throws a NullPointerException instead. Any other exception type is
        // ignored.
        when (error) {
            is NoInternetException -> showMessage(R.string.no_internet)
            is GeneralServerException -> showMessage(R.string.server_error)
            is EmailErrorException -> adapter.updateHeader(
                    adapter.headerData.copy(error = error.message)
            )
            is UnexpectedError -> throw error.cause!!
        }
    }
}
