package com.obvozo.zalrito.data.model.response.recording

import com.squareup.moshi.Json as e_2

data class Subscription(
    val plan: String,
    @field:e_2(name = "expires_at")
    val expiresAt: String?
)
