/*
 * Shorthands that write a single key and commit it asynchronously through apply().
 */
package com.zalrito.utils

import android.content.SharedPreferences

fun SharedPreferences.putString(key:String, value:String?) {
    edit().putString(key, value).apply()
}

fun SharedPreferences.putInt(key:String, value:Int) {
    edit().putInt(key, value).apply()
}

fun SharedPreferences.putBoolean(key:String, value:Boolean) {
    edit().putBoolean(key, value).apply()
}
