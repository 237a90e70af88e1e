package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

/**
 * Maps the JSON key is_armed onto the single boolean isArmed.
 */
data class RtsSettings(@field:Json(name = "is_armed") val isArmed: Boolean)
