/*
 * A clip already saved locally, referring to its video and thumbnail by URI strings, along with
 * its file name, time span and selection flag.
 */
package com.obvozo.zalrito.data.ui

import org.threeten.bp.LocalDateTime

data class DownloadedClipItem(
        override val id: String,
        val videoFileUri: String,
        val thumbNailFileUri: String,
        val isSelected:Boolean,
        val fileName:String,
        val start: LocalDateTime,
        val end: LocalDateTime
):BaseClipItem
