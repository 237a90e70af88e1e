/*
 * Moshi reads these two feature flags from the live_view and connect_camera JSON fields.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

data class UserFeatures(
    @field:Json(name = "live_view") val liveView: Boolean,
    @field:Json(name = "connect_camera") val canConnectCamera: Boolean
)
