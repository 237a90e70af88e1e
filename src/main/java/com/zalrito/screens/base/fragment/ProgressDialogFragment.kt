/*
 * Shows a non-cancelable spinner dialog with a message and an optional title. Both are carried in
 * the fragment arguments so they survive recreation. newInstance fills the arguments,
 * onCreateDialog reads them back into a platform ProgressDialog, and BaseFragment shows and
 * dismisses the dialog through its class-name tag.
 */
package com.zalrito.screens.base.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils

class ProgressDialogFragment : DialogFragment() {

    companion object {
        private val TAG = ProgressDialogFragment::class.java.name

        private var messageKey = "message"

        private var titleKey = "title"

        private fun getMessageKey(): String = messageKey

        private fun getTitleKey(): String = titleKey

        fun newInstance(message: String): ProgressDialogFragment {
            val args = Bundle()
            args.putString(getMessageKey(), message)
            // This factory always stores a null title, so for dialogs made here onCreateDialog
            // skips setTitle.
            args.putString(getTitleKey(), null)
            val frag = ProgressDialogFragment()
            // Not cancelable: set before the arguments are attached, and read back when the
            // dialog is built.
            frag.isCancelable = false
            frag.arguments = args
            return frag
        }
    }

    private var cancelListener: DialogInterface.OnCancelListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val progressDialog = ProgressDialog(activity)
        // Copies the fragment's cancelable flag, which newInstance sets to false, onto the
        // platform dialog.
        progressDialog.setCancelable(isCancelable)
        progressDialog.setMessage(args!!.getString(getMessageKey()))
        // A title that is null or empty is skipped, and the dialog shows only the message.
        if (!TextUtils.isEmpty(args.getString(getTitleKey())))
            progressDialog.setTitle(args.getString(getTitleKey()))
        // STYLE_SPINNER gives an indeterminate spinner, so no progress values ever need to be
        // pushed to the dialog.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        return progressDialog
    }

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
        // Passes the cancellation on to cancelListener only when one has been set.
        if (cancelListener != null) cancelListener!!.onCancel(di)
    }

    /**
     * Adds the fragment through its own transaction instead of the default show, committed even
     * when the state is already saved.
     */
    override fun show(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
