/*
 * Stream formats mapped to lowercase JSON names; Camera picks its streams by these values.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

enum class Format {
    @Json(name = "hls")
    HLS,
    @Json(name = "mjpeg")
    MJPEG,
    @Json(name = "mpegts")
    MPEG_TS,
    @Json(name = "")
    UNKNOWN
}
