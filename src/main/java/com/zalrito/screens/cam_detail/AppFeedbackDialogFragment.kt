/*
 * Shows a two-button dialog that, on confirm, opens an email composer prefilled with a subject
 * built from the stored rating and a body of device details. Create it through newInstance,
 * because onCreateDialog reads both values back from the arguments bundle.
 */
package com.zalrito.screens.cam_detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.zalrito.R

class AppFeedbackDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val activity = activity!!

        val builder = AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_rate_title)
                .setPositiveButton(R.string.rate_app_rate_positive_btn_text) { dialog, which ->
                    dialog.dismiss()

                    // Subject and body are each percent-encoded so spaces and symbols survive as
                    // query parameters. A missing rating becomes 0 and missing device info gives
                    // an empty body.
                    val uri = Uri.parse(
                            "mailto:support@feedback.example" +
                                    "?subject=" + Uri.encode(getString(R.string.rate_app_rate_email_subject, arguments!!.getInt(KEY_RATING, 0))) +
                                    "&body=" + Uri.encode(arguments!!.getString(KEY_DEVICE_INFO, ""))
                    )

                    // ACTION_SENDTO with a mailto URI targets apps that handle email addresses,
                    // and the chooser lets the user pick one.
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    startActivity(Intent.createChooser(intent, getString(R.string.rate_app_rate_email_chooser)))
                }
                .setNegativeButton(R.string.btn_cancel) { dialog, which ->
                    dialog.dismiss()
                }

        return builder.create()
    }


    companion object {
        private const val KEY_RATING = "rating"
        private const val KEY_DEVICE_INFO = "device_info"

        /**
         * Stores both values under the private keys that onCreateDialog reads back.
         */
        fun newInstance(rating: Int, deviceInfo: String): AppFeedbackDialogFragment {
            return AppFeedbackDialogFragment().also {
                it.arguments = Bundle().apply {
                    putInt(KEY_RATING, rating)
                    putString(KEY_DEVICE_INFO, deviceInfo)
                }
            }
        }
    }
}
