/*
 * Lays out a centered column holding a title, a five-star bar and body text. Call createView
 * before reading ratingBar, because that property is only assigned while the view is being built.
 * A fragment then attaches its own listener to the bar.
 */
package com.zalrito.screens.cam_detail

import android.content.Context
import android.view.Gravity
import android.view.View
import com.zalrito.R
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.alrenex.extensions.android.getColor
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.customView

/**
 * Builds the content of the rate-app dialog with Anko.
 */
class RateAppDialogLayout(val context: Context) {

    /**
     * Assigned inside createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ratingBar: SimpleRatingBar

    fun createView(): View = context.verticalLayout {
        padding = dip(16)
        gravity = Gravity.CENTER_HORIZONTAL

        textView {
            textResource = R.string.rate_app_title
            textSize = 20f
            gravity = Gravity.CENTER
            textColor = getColor(R.color.primary)
        }.lparams(width = matchParent, height = wrapContent)

        // A step size of 1 keeps ratings to whole stars from 0 to 5. The pressed colors match the
        // normal ones, so touching a star shows no extra highlight.
        ratingBar = customView<SimpleRatingBar> {
            setDrawBorderEnabled(false)
            numberOfStars = 5
            starSize = dip(42).toFloat()
            stepSize = 1f

            fillColor = getColor(R.color.star_yellow)
            pressedFillColor = fillColor
            starBackgroundColor = getColor(R.color.rating_bar_inactive)
            pressedStarBackgroundColor = starBackgroundColor

            setGravity(SimpleRatingBar.Gravity.Left)
        }.lparams(width = wrapContent, height = wrapContent) {
            // Both lower views get a 16dp top margin, which spaces the three rows evenly below the
            // title.
            topMargin = dip(16)
        }

        textView {
            textResource = R.string.rate_app_body
            gravity = Gravity.CENTER
            textColor = getColor(R.color.black_54)
        }.lparams(width = matchParent, height = wrapContent) {
            topMargin = dip(16)
        }
    }
}
