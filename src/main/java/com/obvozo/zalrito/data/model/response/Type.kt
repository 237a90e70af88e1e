/*
 * Moshi maps the JSON strings h264, mjpeg and empty onto these constants.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

enum class Type{
    @Json(name = "h264") H264,
    @Json(name = "mjpeg") MJPEG,
    /**
     * An empty type string in the JSON decodes to UNKNOWN.
     */
    @Json(name = "") UNKNOWN;
}
