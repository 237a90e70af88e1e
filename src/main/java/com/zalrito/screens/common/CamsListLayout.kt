/*
 * Builds, with Anko, a full-screen frame that stacks three children: a pull-to-refresh wrapper
 * around a recycler list, a second pull-to-refresh wrapper around a scrollable empty-state column
 * (image, message, action button) that starts hidden, and a centered progress bar. As the view
 * getter builds each widget, it stores it in a lateinit field so other code can fill, show or hide
 * it.
 */
package com.zalrito.screens.common

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.loadRobotoMedium

import cz.alrenex.extensions.android.getColor

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class CamsListLayout(parent: ViewGroup) : ViewLayout(parent) {
    companion object {
        private val TAG = CamsListLayout::class.java.name
    }

    /**
     * These fields are set only inside the view getter, so reading any of them before view has
     * been read throws UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView
    lateinit var emptyRefreshLayout: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    lateinit var listRefreshLayout: SwipeRefreshLayout
    lateinit var emptyText: TextView
    lateinit var emptyButton: TextView
    lateinit var emptyImage: ImageView

    /**
     * This is a getter with a body, so each read of view builds a whole new tree and rebinds every
     * field to the new widgets.
     */
    override val view: View get() {
        return parent.createAnkoContext().frameLayout {
            backgroundResource = R.color.bg_base
            listRefreshLayout = swipeRefreshLayout {
                list = recyclerView {
                    // Gives the list the framework list id, so it can be looked up by that id.
                    id = android.R.id.list
                    // Lets RecyclerView skip re-measuring itself when adapter content changes,
                    // which holds only while its size does not depend on the items.
                    setHasFixedSize(true)
                }
            }
            // Starts GONE so only the list wrapper shows at first; both wrappers fill the same
            // frame.
            emptyRefreshLayout = swipeRefreshLayout {
                visibility = View.GONE
                scrollView {
                    verticalLayout {
                        gravity = Gravity.CENTER
                        emptyImage = imageView(R.drawable.ic_empty).lparams {
                            topMargin = dip(64)
                        }
                        emptyText = textView {
                            gravity = Gravity.CENTER
                            horizontalPadding = dip(45)
                            textColor = getColor(R.color.fg_secondary)
                            textSize = 17f
                        }.lparams {
                            topMargin = dip(16)
                        }
                        emptyButton = textView {
                            backgroundResource = R.drawable.btn_action
                            minHeight = dip(48)
                            padding = dip(16)
                            gravity = Gravity.CENTER
                            textColor = getColor(R.color.action_text)
                            typeface = loadRobotoMedium()
                            textSize = 17f
                            setText(R.string.cams_add)
                        }.lparams(width = matchParent) {
                            horizontalMargin = dip(60)
                            topMargin = dip(90)
                            bottomMargin = dip(16)
                        }
                    }.lparams(width = matchParent)
                }
            }
            // Added last, so the frame draws it above both refresh wrappers.
            progressBar = progressBar().lparams {
                gravity = Gravity.CENTER
            }
        }
    }
}
