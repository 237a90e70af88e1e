package cz.alrenex.extensions.android

import android.content.Context

/*
 * The helpers of this package under the short names that the app's files import; each hands on
 * to the named helper, chosen by its argument types.
 */

fun b(context: Context): Int = context.getScreenWidth()
