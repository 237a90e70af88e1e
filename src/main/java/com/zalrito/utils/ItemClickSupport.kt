package com.zalrito.utils

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalrito.R

/**
 * This utility class turns on the click events support for recycler views and
 * provides a simple way to set the click events listeners for such views.
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    /**
     * Click listeners are attached to children only as they attach, so set this before the rows
     * appear; rows already on screen keep no listener.
     */
    var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (onItemClickListener == null) {
                return
            } else {
                val holder = recyclerView.getChildViewHolder(view)
                // adapterPosition is negative when the item was removed or layout is pending; such
                // clicks are dropped.
                if (holder.adapterPosition >= 0) {
                    onItemClickListener!!.onItemClick(recyclerView, holder.adapterPosition, view)
                }
            }
        }
    }

    private val onLongClickListener = object : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // Returning false leaves the long click unconsumed.
            return if (onItemLongClickListener == null) {
                false
            } else {
                val holder = recyclerView.getChildViewHolder(view)
                holder.adapterPosition
                onItemLongClickListener!!.onItemLongClick()
            }
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {

        // Listeners are bound per child when it attaches and depend on which listeners are
        // non-null at that moment.
        override fun onChildViewAttachedToWindow(view: View) {
            if (onItemClickListener != null) {
                view.setOnClickListener(onClickListener)
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(onLongClickListener)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // nothing to do
        }
    }

    init {
        // The tag lets get() return this instance instead of registering a second attach listener.
        recyclerView.setTag(R.id.recyclerview_item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, position: Int, view: View)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(): Boolean
    }

    companion object {

        /**
         * Get the attached `ItemClickSupport` object or create and
         * attach a new one in case there isn't one.
         *
         * @param view          The `RecyclerView` instance
         * @return              The `ItemClickSupport` object
         */
        fun get(view: RecyclerView): ItemClickSupport {
            val support = view.getTag(R.id.recyclerview_item_click_support)
            // A missing tag or one of another type yields a new instance, which registers itself
            // in init.
            return (support as? ItemClickSupport) ?: ItemClickSupport(view)
        }
    }
}
