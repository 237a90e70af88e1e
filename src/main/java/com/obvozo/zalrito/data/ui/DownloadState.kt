/*
 * Four download states a ClipItem can hold; NOT_DOWNLOADING is its default.
 */
package com.obvozo.zalrito.data.ui

enum class DownloadState {
    NOT_DOWNLOADING, DOWNLOADING, PROCESSING, DOWNLOADED
}
