package com.zalrito.utils.extensions

import android.graphics.Typeface
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.jetbrains.anko.AnkoContext

import uk.co.chrisjenx.calligraphy.TypefaceUtils

/**
 * Shortcut for AnkoContext.create(context, this)
 */
fun ViewGroup.createAnkoContext(): AnkoContext<ViewGroup>
        = AnkoContext.create(context, this)

/**
 * Loads Roboto Regular typeface with calligraphy TypefaceUtils
 */
fun TextView.loadRobotoRegular(): Typeface
        = TypefaceUtils.load(context.assets, "fonts/Roboto-Regular.ttf")

/**
 * Loads Roboto Medium typeface with calligraphy TypefaceUtils
 */
fun TextView.loadRobotoMedium(): Typeface
        = TypefaceUtils.load(context.assets, "fonts/Roboto-Medium.ttf")

/**
 * Loads Roboto Bold typeface with calligraphy TypefaceUtils
 */
fun TextView.loadRobotoBold(): Typeface
        = TypefaceUtils.load(context.assets, "fonts/Roboto-Bold.ttf")

/**
 * Regular typeface on the layout's hint and on its EditText, which must already be added.
 */
fun TextInputLayout.fontStyle() {
    val font = editText!!.loadRobotoRegular()
    setTypeface(font)
    editText!!.typeface = font
}

/**
 * Needs the EditText child already attached, or the !! throws. Each call adds another listener.
 */
fun TextInputLayout.clearErrorOnTextChange() {
    editText!!.addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Runs after every edit, so any typing, deletion or programmatic setText hides a shown
            // error.
            error = null
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //do nothing
        }
    })
}

/**
 * Returns the raw data word, which is meaningful for colors and ints; a reference is followed
 * first. The Boolean result is ignored.
 */
fun View.resolveThemeAttribute(attrRes: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}
