package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

/**
 * Camera status values; Moshi maps the lowercase JSON strings onto each constant.
 */
enum class Status {
    @Json(name = "offline")
    OFFLINE,
    @Json(name = "online")
    ONLINE,
    @Json(name = "unknown")
    UNKNOWN
}
