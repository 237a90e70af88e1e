/*
 * Records whether a clip is being created, whether it rotated to landscape, and its time range.
 */
package com.obvozo.zalrito.data.model.ui

import org.threeten.bp.LocalDateTime

data class ClipCreationInfo(
  val isClipCreation: Boolean,
  val isLandscapeRotationDuringClip: Boolean,
  val clipStartTime: LocalDateTime,
  val clipEndTime: LocalDateTime
) {
  companion object {
    /**
     * Each time comes from its own now() call at load, so the two may differ slightly.
     */
    val DEFAULT = ClipCreationInfo(false, false, LocalDateTime.now(), LocalDateTime.now())
  }
}
