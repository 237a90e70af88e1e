package com.zalrito.model

import android.content.Context
import cz.alrenex.extensions.android.b

class AndroidDeviceDimensions(private val context: Context) : DeviceDimensions {
    override fun getDimension(): Int {
        return b(context)
    }
}
