/*
 * Holds three animation on/off flags and an end time; DEFAULT switches every flag off.
 */
package com.obvozo.zalrito.data.model.ui

import org.threeten.bp.LocalDateTime

data class AnimationInfo(
  val animateZoomIn: Boolean,
  val animateZoomOut: Boolean,
  val animateMove: Boolean,
  val endAnimationTime: LocalDateTime
) {
  companion object {
    /**
     * The end time is read once, when the companion object loads, not on each use.
     */
    val DEFAULT = AnimationInfo(false, false, false, LocalDateTime.now())
  }
}
