/*
 * Shows a star-rating dialog that can't be dismissed without rating. It reports the chosen stars
 * to its target fragment through onActivityResult, using the star count as the result code.
 */
package com.zalrito.screens.cam_detail

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class RateAppDialogFragment : DialogFragment() {

    init {
        // Cancelable is also set to false on the built dialog, so back presses and outside taps
        // don't close it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val layout = RateAppDialogLayout(activity)

        val rateDialog = AlertDialog.Builder(activity)
                .setView(layout.createView())
                .setCancelable(false)
                .create()

        layout.ratingBar.setOnClickListener {
            val rating = layout.ratingBar.rating

            // A click with zero stars does nothing; otherwise a rating of 3.0, for example, rounds
            // to result code 3. A missing target fragment throws after the dialog has been
            // dismissed.
            if (rating > 0) {
                dismiss()

                targetFragment!!.onActivityResult(targetRequestCode, Math.round(rating), null)
            }
        }

        return rateDialog
    }
}
