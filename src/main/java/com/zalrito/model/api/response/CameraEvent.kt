/*
 * Parcelable camera event record: camera id, title, source and receipt time. PaperParcel supplies
 * the CREATOR, so it can be passed between Android components.
 */
package com.zalrito.model.api.response

import java.util.Date
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraEvent(
    val camera: Int,
    val title: String,
    val source: String,
    val received_at: Date
) : PaperParcelable {
    companion object {
        @Suppress("unused") // Read by the Android Parcelable framework
        @JvmField val CREATOR = PaperParcelCameraEvent.CREATOR
    }
}
