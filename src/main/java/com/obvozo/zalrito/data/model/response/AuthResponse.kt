/*
 * Token pair read from the snake_case keys refresh_token and access_token.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

data class AuthResponse(
    @Json(name = "refresh_token")
    val refreshToken: String,
    @Json(name = "access_token")
    val accessToken: String
)
