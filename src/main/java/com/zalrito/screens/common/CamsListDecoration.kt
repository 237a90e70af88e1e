/*
 * Adds 15dp of space above every row except the one at adapter position 0, so only the gaps
 * between rows get padding.
 */
package com.zalrito.screens.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import org.jetbrains.anko.dip

class CamsListDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = view.context.dip(15)
        }
    }
}
