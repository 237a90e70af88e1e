/*
 * Supplies DeviceDimensions with the screen width read from the Android context.
 */
package com.zalrito.model

import android.content.Context
import cz.alrenex.extensions.android.getScreenWidth

class AndroidDeviceDimensions(private val context: Context) : DeviceDimensions {
    override fun getScreenWidth(): Int {
        return context.getScreenWidth()
    }
}
