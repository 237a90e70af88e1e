package com.zalrito.screens.layout

import android.graphics.Color
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrito.R
import cz.alrenex.extensions.android.getActionBarSize
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor

/**
 * The screen's toolbar, found by R.id.toolbar and set as the action bar by its activity.
 */
class ToolbarComponent<in T> : AnkoComponent<T> {

    override fun createView(ui: AnkoContext<T>): View = Toolbar(ui.ctx).apply {
        id = R.id.toolbar
        // The height is the theme's action bar size, not wrap_content.
        layoutParams = ViewGroup.LayoutParams(matchParent, ui.ctx.getActionBarSize())
        backgroundResource = R.color.colorPrimary
        // BaseFragment writes the screen's title into this view
        addView(TextView(ui.ctx).apply {
            id = android.R.id.title
            textColor = Color.WHITE
            // The setter takes sp, so 20 scales with the user's font size setting.
            textSize = 20f
        })
    }
}
