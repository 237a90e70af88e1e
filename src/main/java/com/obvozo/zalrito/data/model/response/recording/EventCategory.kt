/*
 * Moshi maps the JSON string common onto COMMON, the only constant.
 */
package com.obvozo.zalrito.data.model.response.recording

import com.squareup.moshi.Json

enum class EventCategory{
    @Json(name = "common") COMMON
}
