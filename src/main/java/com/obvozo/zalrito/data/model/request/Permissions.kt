/*
 * Sharing permissions sent as JSON; each property is written under its @Json key name.
 */
package com.obvozo.zalrito.data.model.request

import com.squareup.moshi.Json

data class Permissions(
    @field:Json(name = "can_view_rec") val shareCloudRecording: Boolean,
    @field:Json(name = "share_notifications") val shareNotifications: Boolean
)
