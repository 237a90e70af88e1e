/*
 * Holds one site's display data for UI binding, with its arming state in an observable field so
 * bound views follow changes.
 */
package com.obvozo.zalrito.data.ui

import androidx.databinding.ObservableField

data class SiteItem(
    val id: Long,
    val title: String,
    val snapshotUrl: String?,
    val snapshotDrawable: Int?,
    val camerasCountText: String?,
    val armingState: ObservableField<ArmingState>
) {
    /**
     * Computed once at construction from the camerasCountText passed in.
     */
    val camerasCountTextPresent: Boolean = camerasCountText != null
}
