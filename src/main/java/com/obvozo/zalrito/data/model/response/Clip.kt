/*
 * Moshi-mapped clip record with snake_case JSON keys, LocalDateTime timestamps and an optional
 * download URL.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json
import org.threeten.bp.LocalDateTime

data class Clip(
    val id: String,
    val name: String,
    val status: ProcessingStatus,
    @Json(name = "created_at")
    val createdAt: LocalDateTime,
    val start: LocalDateTime,
    val end: LocalDateTime,
    @Json(name = "sharing_token")
    val sharingToken: String,
    val stream: Stream,
    @Json(name = "download_url")
    val downloadUrl: String?,
    val snapshots: List<String>
)
