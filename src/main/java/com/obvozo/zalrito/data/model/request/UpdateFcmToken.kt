/*
 * Reports an FCM token and whether it is active; platform defaults to "android".
 */
package com.obvozo.zalrito.data.model.request

import com.squareup.moshi.Json

data class UpdateFcmToken(
    @field:Json(name = "fcm_token") val token: String,
    val active: Boolean,
    val platform: String = "android"
)
