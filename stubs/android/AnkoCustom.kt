/*
 * Stand-in for Anko's custom view builders (org.jetbrains.anko.custom), which are not served:
 * ankoView and customView create a view, run its init block and add it to the ViewManager.
 */
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

/** Creates the view with [factory] (themed when [theme] is not 0), applies [init], then adds it. */
fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val base = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is neither a ViewGroup nor an AnkoContext")
    }
    val view = factory(if (theme != 0) ContextThemeWrapper(base, theme) else base)
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

/** A view of class [T], made with its (Context) constructor. */
inline fun <reified T : View> ViewManager.customView(noinline init: T.() -> Unit): T =
        ankoView({ T::class.java.getConstructor(Context::class.java).newInstance(it) }, 0, init)
