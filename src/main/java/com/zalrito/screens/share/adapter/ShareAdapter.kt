/*
 * Feeds a RecyclerView with a header row at position 0, followed by one row per guest, or by a
 * single empty-state row when guests is empty. guests and headerData are plain mutable state.
 * updateHeader can store new header data without redrawing, which the header's typing callback
 * uses so that a keystroke does not rebind the list.
 */
package com.zalrito.screens.share.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.zalrito.model.api.SharedUser

class ShareAdapter(
    private val guestPermissionClicked: (userId: Int, canViewRec: Boolean) -> Unit,
    private val removeGuestClicked: (SharedUser) -> Unit,
    private val sendClicked: (String) -> Unit,
    private val dropdownClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_GUEST = 1
        private const val VIEW_TYPE_EMPTY = 2
    }

    var guests: List<SharedUser> = listOf()

    var headerData: HeaderData = HeaderData()

    /**
     * With updateUI false the data is only stored, and it shows up on the next bind.
     */
    fun updateHeader(data: HeaderData, updateUI: Boolean = true) {
        headerData = data
        if (updateUI) {
            notifyDataSetChanged()
        }
    }

    /**
     * For example, with no guests position 1 is EMPTY, and with 3 guests positions 1 to 3 are
     * GUEST.
     */
    override fun getItemViewType(position: Int): Int =
            when (position) {
                0 -> VIEW_TYPE_HEADER
                else -> if (guests.isEmpty()) VIEW_TYPE_EMPTY else VIEW_TYPE_GUEST
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when(viewType) {
                VIEW_TYPE_HEADER -> HeaderViewHolder(HeaderLayout(parent), sendClicked, dropdownClicked) {
                    // Storing the typed email means a later rebind restores it instead of the old
                    // value, and typing clears any shown error.
                    updateHeader(headerData.copy(email = it, error = null), updateUI = false)
                }
                VIEW_TYPE_GUEST -> GuestViewHolder(GuestLayout(parent), guestPermissionClicked, removeGuestClicked)
                VIEW_TYPE_EMPTY -> EmptyViewHolder(EmptyLayout(parent))
                else -> throw IllegalArgumentException("Invalid view type $viewType")
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bindData(headerData)
            // The minus one skips the header row. The empty row needs no binding.
            VIEW_TYPE_GUEST -> (holder as GuestViewHolder).bindItem(guests[position - 1])
        }
    }

    /**
     * For example, 0 guests gives 2 rows and 3 guests gives 4.
     */
    override fun getItemCount(): Int =
            1 + if (guests.isEmpty()) 1 else guests.size // 1 if we show empty view

    /**
     * Removing the watcher stops a detached header from reporting text changes. bindData adds it
     * back.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is HeaderViewHolder) {
            holder.layout.inputEmail.editText!!.removeTextChangedListener(holder)
        }
    }
}
