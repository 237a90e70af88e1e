/*
 * Builds a styled button-like TextView inside any Anko view container.
 */
package com.zalrito.screens.common

import android.support.annotation.StringRes
import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import com.zalrito.R
import com.zalrito.utils.extensions.loadRobotoRegular
import cz.alrenex.extensions.android.getColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

fun ViewManager.primaryButton(@StringRes text: Int, init: TextView.() -> Unit = {}): TextView = textView {
    textColor = getColor(R.color.primary_text)
    textSize = 16f
    backgroundResource = R.drawable.bg_button
    typeface = loadRobotoRegular()
    minHeight = dip(48)
    gravity = Gravity.CENTER
    // Caller customisation runs after the defaults, so it can override color, size, background or
    // gravity.
    init()
    // The text resource is set last, so any text assigned inside init is replaced by it.
    setText(text)
}
