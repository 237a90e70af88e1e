/*
 * One clip row built from a Clip, carrying readiness, processing, selection and download flags.
 * isSelected defaults to false and downloadState to NOT_DOWNLOADING.
 */
package com.obvozo.zalrito.data.ui

import com.obvozo.zalrito.data.model.response.Clip

import org.threeten.bp.LocalDateTime

data class ClipItem(
        override val id: String,
        val clip: Clip,
        val isReady: Boolean,
        val isProcessing: Boolean,
        val title: String,
        val isSelected: Boolean = false,
        val start: LocalDateTime,
        val end: LocalDateTime,
        val downloadState: DownloadState = DownloadState.NOT_DOWNLOADING
):BaseClipItem{
    /**
     * Returns the clip's first snapshot, or null when its snapshots list is empty.
     */
    fun getSnapshot():String? = clip.snapshots.firstOrNull()
}
