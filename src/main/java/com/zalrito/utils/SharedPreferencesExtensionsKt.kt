@file:JvmName("SharedPreferencesExtensionsKt")

package com.zalrito.utils

import android.content.SharedPreferences

fun SharedPreferences.putString2(key:String, value:String?) {
    // apply() updates memory at once and writes to disk asynchronously; a null value removes the
    // key.
    edit().putString(key, value).apply()
}

fun SharedPreferences.putInt2(key:String, value:Int) {
    edit().putInt(key, value).apply()
}

fun SharedPreferences.putBoolean2(key:String, value:Boolean) {
    edit().putBoolean(key, value).apply()
}
