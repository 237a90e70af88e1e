/*
 * Moshi reads the JSON field current_time into this LocalDateTime.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json
import org.threeten.bp.LocalDateTime

data class StreamTimeInfo(@field:Json(name = "current_time") val streamTimeLocal: LocalDateTime)
