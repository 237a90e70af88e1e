package com.zalrito.screens.layout

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts space pixels between the items of a grid of spanCount columns, none at its outer edges;
 * each item of a row gives up the same width.
 */
class GridSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    /**
     * Must equal the layout manager's span count; 0 divides by zero below.
     */
    var spanCount = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With space 12 and spanCount 3, left/right are 0/8, 4/4 and 8/0, so each column gives up
        // 8.
        val column = position % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.top = if (position >= spanCount) space else 0
    }
}
