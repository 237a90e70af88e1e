/*
 * Holds two snapshot URL strings, and either one may be null on its own.
 */
package com.obvozo.zalrito.data.model.ui

data class CameraGroup(
  val myCameraSnapshotUrl: String?,
  val sharedWithMeSnapshotUrl: String?
) {
}
