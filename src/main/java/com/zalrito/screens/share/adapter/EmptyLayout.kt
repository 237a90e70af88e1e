/*
 * Builds a placeholder column of four 80dp rows, each holding the same poster image at decreasing
 * opacity, stacked full width and separated by the theme's list divider.
 */
package com.zalrito.screens.share.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import cz.alrenex.extensions.android.getThemeDrawable
import com.zalrito.utils.extensions.createAnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class EmptyLayout(parent: ViewGroup) : ViewLayout(parent) {
    /**
     * This is a getter, so every read builds a fresh view tree through a new Anko context;
     * EmptyViewHolder reads it once.
     */
    override val view: View
        get() {
            val ankoContext = parent.createAnkoContext()
            // Placeholder rows, each drawn more transparent than the one before
            val alphas = listOf(40, 16, 8, 0)
            return ankoContext.verticalLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                backgroundResource = R.color.BI100_BR100
                // Dividers go only between rows, so four rows get three dividers.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = getThemeDrawable(android.R.attr.listDivider)

                alphas.forEach { alpha ->
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dip(16)
                        imageView {
                            // The integer percent becomes a float alpha: 40 gives 0.4, and the
                            // final 0 gives a fully transparent image whose row still takes its
                            // 80dp.
                            this.alpha = alpha / 100f
                            setImageResource(R.drawable.ic_shared_empty_poster)
                        }
                    }.lparams(matchParent, dip(80))
                }
            }
        }
}
