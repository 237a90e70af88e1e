/*
 * Derives a clip's download state from its nullable record.
 */
@file:JvmName("DownloadedClipKt")

package com.obvozo.zalrito.data.model.entity

import com.obvozo.zalrito.data.ui.DownloadState

val DownloadedClip?.downloadState: DownloadState
    get() {
        return when {
            this == null -> DownloadState.NOT_DOWNLOADING
            // A set convertedFileUri outranks isProcessing, so such a clip reads as DOWNLOADED.
            this.isProcessing && this.convertedFileUri == null -> DownloadState.PROCESSING
            this.convertedFileUri != null -> DownloadState.DOWNLOADED
            else -> DownloadState.DOWNLOADING
        }
    }
