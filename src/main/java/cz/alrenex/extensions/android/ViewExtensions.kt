package cz.alrenex.extensions.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
import android.support.annotation.StringRes
import android.support.v4.widget.TextViewCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

fun View.setVisible(value: Boolean) {
    // False maps to GONE, so the view also stops taking layout space.
    this.visibility = if(value) View.VISIBLE else View.GONE
}

/**
 * Both INVISIBLE and GONE count as not visible.
 */
fun View.isVisible() = this.visibility == View.VISIBLE

fun View.hideKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view has to be attached to a window.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * --------------------
 * delegate methods
 * --------------------
 */

fun View.getColor(@ColorRes colorRes: Int) = this.context.getColorCompat(colorRes)

fun View.getDrawable(@DrawableRes drawableRes: Int) = this.context.getDrawableCompat(drawableRes)

fun View.getStringRes(@StringRes stringRes: Int) = this.context.getStringRes(stringRes)

fun View.getColorWithAlpha(@ColorRes colorRes: Int, @IntRange(from = 0, to = 100) percentage: Int): Int {
    return this.context.getColorWithAlpha(colorRes, percentage)
}

/**
 * @return default height of toolbar of support library version
 */
fun View.getActionBarSize(): Int {
    return this.context.getActionBarSize()
}

/**
 * @return Drawable specified by attribute
 */
fun View.getThemeDrawable(@AttrRes attrRes: Int): Drawable? {
    return this.context.getThemeDrawable(attrRes)
}


fun TextView.setStartDrawable(@DrawableRes drawableRes: Int) {
    val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
    // Index 0 is the start drawable (left, or right in a right-to-left layout); top, end and bottom
    // (indices 1 to 3) are kept, and the new drawable is sized to its intrinsic bounds.
    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, this.context.getDrawableCompat(drawableRes), drawables[1], drawables[2], drawables[3])
}
