/*
 * Builds the share screen's view in code: a full-size frame holding a vertical list with dividers
 * and a centered progress bar that starts hidden. The recyclerView and progress fields are filled
 * only as a side effect of reading view.
 */
package com.zalrito.screens.share

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.createAnkoContext
import cz.alrenex.extensions.android.setVisible
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.wrapContent

class ShareLayout(parent: ViewGroup) : ViewLayout(parent) {

    lateinit var recyclerView: RecyclerView
    lateinit var progress: ProgressBar

    /**
     * This getter builds a new view tree on every read and reassigns both fields, so reading it
     * twice leaves the fields pointing at the second tree.
     */
    override val view: View get() {
        return parent.createAnkoContext().frameLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            isFocusableInTouchMode = true
            requestFocus()

            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }.lparams(matchParent, matchParent)

            progress = progressBar {
                setVisible(false)
            }.lparams(wrapContent, wrapContent, Gravity.CENTER)
        }
    }

}
