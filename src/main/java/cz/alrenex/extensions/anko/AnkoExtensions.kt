/*
 * Lets Anko's layout builder create a CardView. cardView adds a _CardView to the current parent
 * and runs init on it. Inside init, lparams gives each child FrameLayout layout params.
 */
package cz.alrenex.extensions.anko

import android.content.Context
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * CardView whose children take FrameLayout params through lparams.
 */
open class _CardView(ctx: Context) : CardView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        // init runs on the new params before they are set, and the view is returned so calls can
        // chain.
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.cardView(init: _CardView.() -> Unit): CardView = ankoView({ _CardView(it) }, 0, init)
