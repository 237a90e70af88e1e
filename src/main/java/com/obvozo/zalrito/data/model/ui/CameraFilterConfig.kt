/*
 * Holds two camera filter toggles; the filter counts as active when either toggle is set.
 */
package com.obvozo.zalrito.data.model.ui

data class CameraFilterConfig(val liveCameras: Boolean, val camerasIShared: Boolean) {
  /**
   * Data-class equality compares both fields, so (true, false) is active.
   */
  val isActive: Boolean get() = this != DEFAULT

  companion object {
    val DEFAULT = CameraFilterConfig(false, false)
  }
}
