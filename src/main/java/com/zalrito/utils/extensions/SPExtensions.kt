/*
 * Returns null instead of a default when an int key is absent.
 */
package com.zalrito.utils.extensions

import android.content.SharedPreferences

fun SharedPreferences.getIntOrNull(key: String): Int? = if (this.contains(key)) this.getInt(key, 0) else null
