/*
 * Looks up colors, drawables, strings and pixel sizes through a Context's resources and theme.
 * Plain lookups go through ContextCompat so one call covers every API level. The theme helpers
 * resolve an attribute first, then turn it into pixels or a drawable.
 */
package cz.alrenex.extensions.android

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntRange
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.WindowManager

import com.zalrito.R

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.getStringRes(@StringRes stringRes: Int): String {
    return this.getString(stringRes)
}

fun Context.getColorWithAlpha(@ColorRes colorRes: Int, @IntRange(from = 0, to = 100) percentage: Int): Int {
    val color = this.getColorCompat(colorRes)
    // Maps 0..100 to 0..255 and truncates, so 50 gives 127.5, stored as 127. The resource color's
    // own alpha is replaced.
    val alpha = (percentage / 100.0f * 255.0f).toInt()
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}

/**
 * @return default height of toolbar of support library version
 */
fun Context.getActionBarSize(): Int {
    val typedValue = TypedValue()
    this.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)
    // The resolved attribute holds a complex dimension, which is converted to whole pixels using
    // the current display metrics.
    return TypedValue.complexToDimensionPixelSize(typedValue.data, this.resources.displayMetrics)
}

/**
 * @return Drawable specified by attribute
 */
fun Context.getThemeDrawable(@AttrRes attrRes: Int): Drawable? {
    val styledAttributes = this.theme.obtainStyledAttributes(intArrayOf(attrRes))
    // Gives 0 when the attribute is unset or not a resource. The array is read before recycle
    // because it must not be used afterwards.
    val backgroundResource = styledAttributes.getResourceId(0, 0)
    styledAttributes.recycle()

    return this.getDrawableCompat(backgroundResource)
}

/**
 * @return screen width
 */
fun Context.getScreenWidth(): Int {
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    // Fills the Point with the default display's pixel size, which may leave out system
    // decorations such as the navigation bar.
    display.getSize(size)

    return size.x
}
