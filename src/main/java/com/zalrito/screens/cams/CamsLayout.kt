/*
 * Builds the cams screen with Anko: a vertical layout holding a 48dp tab strip above a frame, in
 * which a view pager fills the space and two status bars sit over its top edge, both starting
 * invisible. Because view is a getter, each read builds a new hierarchy and reassigns the four
 * lateinit fields, which stay unset until view is first read.
 */
package com.zalrito.screens.cams

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.createAnkoContext
import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getColorWithAlpha
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CamsLayout(parent: ViewGroup) : ViewLayout(parent) {

    /**
     * These four are set only while the view getter runs, so reading any of them before view has
     * been read throws.
     */
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var disconnected: View
    lateinit var connected: View

    override val view: View

        get() = parent.createAnkoContext().verticalLayout {
            id = R.id.header
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            // Unselected tab text is white with the alpha argument 60 and selected text is plain
            // white, while the indicator under the selected tab is orange and 4dp tall.
            tabLayout = tabLayout {
                backgroundResource = R.color.toolbar_background
                setTabTextColors(getColorWithAlpha(R.color.white, 60), getColor(R.color.white))
                setSelectedTabIndicatorColor(getColor(R.color.orange))
                setSelectedTabIndicatorHeight(dip(4))
            }.lparams(width = matchParent, height = dip(48))

            frameLayout {
                id = R.id.view_pager_layout

                viewPager = viewPager {
                    id = R.id.view_pager
                }.lparams(width = matchParent, height = matchParent)

                // Frame children stack in declaration order, so this bar and the connected text
                // below both draw over the top of the pager, and the connected text draws above
                // this bar when both are visible.
                linearLayout {
                    disconnected = this
                    gravity = Gravity.CENTER
                    backgroundResource = R.color.status_disconnected_background
                    padding = dip(8)
                    visibility = View.INVISIBLE

                    textView {
                        textColor = getColor(R.color.white)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_off, 0, 0, 0)
                        compoundDrawablePadding = dip(8)
                        gravity = Gravity.CENTER
                        setText(R.string.state_offline)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.TOP
                }

                textView {
                    textColor = getColor(R.color.white)
                    gravity = Gravity.CENTER
                    padding = dip(8)
                    backgroundResource = R.color.status_connected_background
                    visibility = View.INVISIBLE
                    // The text view is kept so callers can toggle its visibility later.
                    connected = this

                    setText(R.string.state_streaming)
                }.lparams(width = matchParent, height = wrapContent) {
                    gravity = Gravity.TOP
                }
            }
        }
}
