package cz.alrenex.extensions.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView

/*
 * The helpers of this package under the short names that the app's files import; each hands on
 * to the named helper, chosen by its argument types.
 */

fun b(context: Context): Int = context.getScreenWidth()

fun View.a(@ColorRes colorRes: Int): Int = getColor(colorRes)

fun View.a(@ColorRes colorRes: Int, percentage: Int): Int = getColorWithAlpha(colorRes, percentage)

fun View.a(visible: Boolean) = setVisible(visible)

fun TextView.a(@DrawableRes drawableRes: Int) = setStartDrawable(drawableRes)

fun View.b(@DrawableRes drawableRes: Int): Drawable? = getDrawable(drawableRes)

fun View.b() = hideKeyboard()

fun View.c(@StringRes stringRes: Int): String = getStringRes(stringRes)

fun View.d(@AttrRes attrRes: Int): Drawable? = getThemeDrawable(attrRes)

fun View.color(@ColorRes colorRes: Int): Int = getColor(colorRes)

fun View.color(@ColorRes colorRes: Int, percentage: Int): Int = getColorWithAlpha(colorRes, percentage)

fun View.colorWithAlpha(@ColorRes colorRes: Int, percentage: Int): Int = getColorWithAlpha(colorRes, percentage)

fun View.resolveColor(@ColorRes colorRes: Int): Int = getColor(colorRes)

fun View.resolveColor(@ColorRes colorRes: Int, percentage: Int): Int = getColorWithAlpha(colorRes, percentage)

fun View.drawable(@DrawableRes drawableRes: Int): Drawable? = getDrawable(drawableRes)

fun View.attrDrawable(@AttrRes attrRes: Int): Drawable? = getThemeDrawable(attrRes)

fun View.resolveAttr(@AttrRes attrRes: Int): Drawable? = getThemeDrawable(attrRes)

fun View.visible(visible: Boolean) = setVisible(visible)
