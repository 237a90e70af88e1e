/*
 * Confirms removal of one shared guest. The caller builds the arguments with createArguments, and
 * pressing delete hands the guest id to the target fragment's removeGuest. Cancel only dismisses.
 */
package com.zalrito.screens.share

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.zalrito.R
import com.zalrito.model.api.SharedUser
import org.jetbrains.anko.bundleOf

class RemoveGuestConfirmDialog : DialogFragment() {

    companion object {
        fun createArguments(user: SharedUser): Bundle {
            return bundleOf("user" to user)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was shown without the bundle from createArguments, because the
        // guest is read back under the same "user" key.
        val user: SharedUser = arguments!!.getParcelable("user")!!

        return AlertDialog.Builder(context!!)
                .setTitle(R.string.delete_guest_title)
                .setMessage(getString(R.string.delete_guest_message, user.email))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { dialog, which ->
                    val fragment = targetFragment as ShareFragment
                    // The target fragment must be a ShareFragment set with setTargetFragment, or
                    // the cast above throws.
                    fragment.removeGuest(user.id)
                }
                .create()
    }
}
