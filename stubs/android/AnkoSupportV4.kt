/*
 * Stand-in for anko-support-v4 and anko-support-v4-commons (org.jetbrains.anko.support.v4), which
 * are not served: builders for the support-v4 widgets, and the Fragment forms of dip and
 * configuration.
 */
package org.jetbrains.anko.support.v4

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.Orientation
import org.jetbrains.anko.configuration
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.wrapContent

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit): NestedScrollView =
        ankoView({ _NestedScrollView(it) }, 0, init)

fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit): SwipeRefreshLayout =
        ankoView({ SwipeRefreshLayout(it) }, 0, init)

fun ViewManager.viewPager(init: ViewPager.() -> Unit): ViewPager = ankoView({ ViewPager(it) }, 0, init)

fun Fragment.dip(value: Int): Int = activity!!.dip(value)

/**
 * Matches only orientation and returns nothing, unlike Anko's configuration, which also takes
 * screen size, density, language and more, and returns f's result or null.
 */
fun Fragment.configuration(orientation: Orientation, f: () -> Unit) {
    activity?.configuration(orientation, f)
}
