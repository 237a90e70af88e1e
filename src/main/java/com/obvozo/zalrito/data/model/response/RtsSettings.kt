package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json as e_2

/**
 * The annotation maps the JSON key is_armed onto isArmed.
 */
data class RtsSettings(@field:e_2(name = "is_armed") val isArmed: Boolean)
