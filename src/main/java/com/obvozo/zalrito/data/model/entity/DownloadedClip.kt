/*
 * Record of one downloaded clip: its download id, owner, file and thumbnail locations, time range
 * and conversion status.
 */
package com.obvozo.zalrito.data.model.entity

import org.threeten.bp.LocalDateTime

data class DownloadedClip(
    val videoDownloadId: Long,
    val clipId: String,
    val userId: String,
    val videoDownloadFileUri: String,
    val thumbnailUri: String?,
    val name: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val convertedFileUri: String?,
    val isProcessing: Boolean
)
