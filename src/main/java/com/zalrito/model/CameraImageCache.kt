/*
 * Keeps camera Bitmaps in one shared LRU cache keyed by Int. It evicts the least recently used
 * entries once their total byteCount passes maxSize.
 */
package com.zalrito.model

import android.graphics.Bitmap
import android.util.LruCache

object CameraImageCache {
    // 10 MiB, measured in bitmap bytes
    private var maxSize = (1024 * 1024 * 10)

    private val cache = object : LruCache<Int, Bitmap>(maxSize) {
        override fun sizeOf(key: Int, value: Bitmap): Int {
            return value.byteCount
        }
    }

    fun put(key:Int,bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    operator fun get(key:Int):Bitmap? {
        return cache.get(key)
    }
}
