/*
 * Builds an 80dp row showing a guest's email beside an account icon, followed by a dropdown icon
 * and a close icon. Building the view assigns the lateinit fields emailView, imgDropdown and
 * imgRemove. GuestViewHolder then fills these with text and click listeners, so they can only be
 * used after view has been read.
 */
package com.zalrito.screens.share.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.loadRobotoMedium
import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getThemeDrawable
import cz.alrenex.extensions.android.setStartDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class GuestLayout(parent: ViewGroup) : ViewLayout(parent) {
    /**
     * Reading any of these three before view is built throws UninitializedPropertyAccessException.
     */
    lateinit var emailView: TextView
    lateinit var imgRemove: ImageView
    lateinit var imgDropdown: ImageView

    /**
     * Each read builds a new tree and repoints the three fields at that newest tree.
     */
    override val view: View
        get() = parent.createAnkoContext().linearLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(80))
            backgroundResource = R.color.BI100_BR100
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(16)
            // horizontalPadding sets 16dp on both sides, then this narrows the right edge to 8dp.
            // In reverse order the right side would stay 16dp.
            rightPadding = dip(8)

            emailView = textView {
                textSize = 14f
                compoundDrawablePadding = dip(11)
                // Draws ic_account beside the email, spaced by compoundDrawablePadding.
                setStartDrawable(R.drawable.ic_account)
                typeface = loadRobotoMedium()
                textColor = getColor(R.color.BI10)
            }.lparams(width = 0, weight = 1f)

            linearLayout {
                leftPadding = dip(15)
                gravity = Gravity.CENTER_VERTICAL
                imgDropdown = imageView {
                    leftPadding = dip(6)
                    background = getThemeDrawable(R.attr.selectableItemBackground)
                    setImageResource(R.drawable.ic_share_dropdown)
                }.lparams {
                    // Spaces the dropdown 14dp from the close icon. Both icons use the theme's
                    // selectable background for touch feedback.
                    rightMargin = dip(14)
                }

                imgRemove = imageView {
                    background = getThemeDrawable(R.attr.selectableItemBackground)
                    padding = dip(8)
                    setImageResource(R.drawable.ic_close)
                }
            }
        }
}
