package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json as e_2

/**
 * Each constant maps to the lowercase JSON value named in its annotation.
 */
enum class Status {
    @e_2(name = "offline")
    OFFLINE,
    @e_2(name = "online")
    ONLINE,
    @e_2(name = "unknown")
    UNKNOWN
}
