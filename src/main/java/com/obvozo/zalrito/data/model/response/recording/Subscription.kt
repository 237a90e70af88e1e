/*
 * Plan name plus an expiry string read from JSON key expires_at, which may be null.
 */
package com.obvozo.zalrito.data.model.response.recording

import com.squareup.moshi.Json

data class Subscription(
    val plan: String,
    @field:Json(name = "expires_at")
    val expiresAt: String?
)
