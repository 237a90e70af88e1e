/*
 * Builds a dialog with one text field and an OK button; tapping OK starts HiddenUrlFragment inside
 * a fragment activity, passing the typed text under its url key. The layout is built in code with
 * Anko as a vertical layout holding a full-width field with 8dp padding and margins.
 */
package com.zalrito.screens.settings

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.zalrito.R
import com.zalrito.screens.base.activity.BaseFragmentActivity
import cz.alrenex.extensions.android.getStringRes
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout

class UrlDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Captured from inside the Anko builder so that the OK listener can read the field later.
        var urlView: EditText? = null

        val parentView = context!!.verticalLayout {
            urlView = editText {
                hint = getStringRes(R.string.image_https)
                padding = dip(8)
            }.lparams(width = matchParent) {
                topMargin = dip(8)
                bottomMargin = dip(8)
            }
        }

        return AlertDialog.Builder(activity!!)
            .setView(parentView)
            .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                BaseFragmentActivity.startFragmentActivity(context!!, HiddenUrlFragment::class.java.name, bundleOf(
                    HiddenUrlFragment.urlKey to urlView?.text.toString()
                ))
            }
            .create()
    }

    companion object {
        @JvmStatic
        private val className = UrlDialog::class.java.name
    }
}
