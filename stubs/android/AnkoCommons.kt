/*
 * Stand-in for Anko commons (org.jetbrains.anko, anko-commons), which is not served: the
 * AnkoContext the layouts build into, AnkoComponent, dimension conversions, orientation blocks,
 * bundleOf and doAsync. Only the members the app calls, written from its callers.
 */
package org.jetbrains.anko

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * A ViewManager that keeps the one view built into it (its root) instead of adding it anywhere,
 * so the caller decides where the view goes.
 */
class AnkoContext<out T> private constructor(val ctx: Context, val owner: T) : ViewManager {
    private var root: View? = null

    val view: View
        get() = root ?: throw IllegalStateException("No view was built in this AnkoContext")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(root == null) { "An AnkoContext holds one root view" }
        if (params != null) view.layoutParams = params
        root = view
    }

    /**
     * Anko's AnkoContext throws UnsupportedOperationException here and in removeView; this stub
     * applies the params or clears the root instead.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (root === view) root = null
    }

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = AnkoContext(ctx, owner)
    }
}

/** Builds a view for its owner in the given context. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

fun Context.dip(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

fun Context.sp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.sp(value: Int): Int = context.sp(value)

fun View.dimen(resource: Int): Int = context.resources.getDimensionPixelSize(resource)

fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)

/** The colour with its alpha set to full. */
val Int.opaque: Int
    get() = this or 0xff000000.toInt()

enum class Orientation(internal val value: Int) {
    PORTRAIT(Configuration.ORIENTATION_PORTRAIT),
    LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE)
}

/** Runs [f] only when the context's current orientation is [orientation]. */
fun Context.configuration(orientation: Orientation, f: () -> Unit) {
    if (resources.configuration.orientation == orientation.value) f()
}

fun AnkoContext<*>.configuration(orientation: Orientation, f: () -> Unit) = ctx.configuration(orientation, f)

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    for ((key, value) in params) {
        when (value) {
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("bundleOf: $key has an unsupported type ${value.javaClass.name}")
        }
    }
}

private val asyncExecutor = Executors.newCachedThreadPool { task -> Thread(task, "doAsync").apply { isDaemon = true } }

/** Runs [task] on a background thread; a failure is printed, as nothing waits for the result. */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = asyncExecutor.submit<Unit> {
    try {
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
        // Rethrown, so Future.get fails with it; Anko hands it to its handler and completes with
        // Unit.
        throw e
    }
}
