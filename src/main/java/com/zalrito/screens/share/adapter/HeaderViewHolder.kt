/*
 * Fills a HeaderLayout from HeaderData and reports user actions through three callbacks: send
 * passes the field's current text, a tap on the dropdown icon calls dropdownClicked, and each text
 * change passes the whole text to onTyped. The holder is its own TextWatcher and re-registers
 * itself at the end of every bind.
 */
package com.zalrito.screens.share.adapter

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import com.zalrito.R
import org.jetbrains.anko.imageResource

class HeaderViewHolder(val layout: HeaderLayout, private val sendClicked: (String) -> Unit,
        private val dropdownClicked: () -> Unit, private val onTyped: (String) -> Unit): RecyclerView.ViewHolder(layout.view), TextWatcher {

    fun bindData(data: HeaderData) {
        with(layout) {
            txtCameraName.text = data.cameraName
            inputEmail.editText!!.setText(data.email)
            inputEmail.error = data.error
            imgDropdown.imageResource =
                    if (data.isCamRecordSelected) R.drawable.ic_dropdown_record else R.drawable.ic_dropdown

            // The text is read when the button is clicked, so it sends what the user typed rather
            // than the bound data.email.
            btnSend.setOnClickListener { sendClicked(inputEmail.editText!!.text.toString()) }
            imgDropdown.setOnClickListener { dropdownClicked() }
        }

        // Detaching removes this listener again in ShareAdapter.onViewDetachedFromWindow; a rebind
        // without a detach replaces it, so it is never added twice.
        layout.inputEmail.editText!!.removeTextChangedListener(this)
        layout.inputEmail.editText!!.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing here
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing here
    }

    /**
     * This fires for every edit, including setText calls made while the watcher is attached.
     */
    override fun afterTextChanged(s: Editable) {
        onTyped(s.toString())
    }
}
