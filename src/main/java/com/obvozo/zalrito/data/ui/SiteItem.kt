package com.obvozo.zalrito.data.ui

import androidx.databinding.j_2

data class SiteItem(
    val id: Long,
    val title: String,
    val snapshotUrl: String?,
    val snapshotDrawable: Int?,
    val camerasCountText: String?,
    val armingState: j_2<ArmingState>
) {
    /**
     * Computed once at construction, so it reflects only the camerasCountText passed in.
     */
    val camerasCountTextPresent: Boolean = camerasCountText != null
}
