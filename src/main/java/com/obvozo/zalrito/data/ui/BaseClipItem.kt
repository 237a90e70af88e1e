/*
 * Shared by ClipItem, ClipTitle and DownloadedClipItem, so a mixed clip list can read a string id
 * from each entry.
 */
package com.obvozo.zalrito.data.ui

interface BaseClipItem {
    val id: String
}
