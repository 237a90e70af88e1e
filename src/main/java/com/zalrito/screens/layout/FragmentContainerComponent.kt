package com.zalrito.screens.layout

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalrito.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent

/**
 * The frame the activity puts its fragment into, by R.id.fragment_container; it takes the space
 * left under the toolbar.
 */
class FragmentContainerComponent<in T> : AnkoComponent<T> {

    override fun createView(ui: AnkoContext<T>): View = FrameLayout(ui.ctx).apply {
        // Fragment transactions find the frame by this id, so it must stay unique in the
        // activity's layout.
        id = R.id.fragment_container
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
