/*
 * Binds a SharedUser to a GuestLayout row, showing the email and sending icon taps to the
 * constructor's callbacks.
 */
package com.zalrito.screens.share.adapter

import android.support.v7.widget.RecyclerView
import com.zalrito.model.api.SharedUser

class GuestViewHolder(
    val layout: GuestLayout,
    private val guestPermissionClicked: (userId: Int, canViewRec: Boolean) -> Unit,
    private val removeGuestClicked: (user: SharedUser) -> Unit
) : RecyclerView.ViewHolder(layout.view) {

    fun bindItem(user: SharedUser) {
        layout.emailView.text = user.email
        // Each bind replaces the listeners, so a recycled row reports its current user.
        layout.imgDropdown.setOnClickListener { guestPermissionClicked.invoke(user.id, user.permissions.can_view_rec) }
        layout.imgRemove.setOnClickListener { removeGuestClicked.invoke(user) }
    }
}
