/*
 * Abstract, parcelable description of one camera, with derived helpers for online state, the
 * stream to record and whether recording is available.
 */
package com.zalrito.screens.common

import android.os.Parcelable
import com.zalrito.model.ResourceRetriever
import com.zalrito.model.api.CameraApplication
import com.zalrito.model.api.CameraSnapshot
import com.zalrito.model.api.CameraStream

abstract class Camera : Parcelable {
    abstract fun formatSubtitle(resourceRetriever: ResourceRetriever): String?
    abstract val id: Int
    abstract val name: String
    abstract val streams: List<CameraStream>
    abstract val status: String?
    abstract val type: String?
    abstract val applications: List<CameraApplication>?
    abstract val snapshot: CameraSnapshot?

    val isOnline: Boolean
        get() = status == STATUS_ONLINE

    /**
     * Prefers an HLS stream and otherwise takes the first MJPEG one; first throws
     * NoSuchElementException when neither format is present.
     */
    fun getRecordingStream(): CameraStream {
        return if (streams.any { it.format == "hls" }) {
            streams.first { it.format == "hls" }
        } else {
            streams.first { it.format == "mjpeg" }
        }
    }

    /**
     * Elvis binds tighter than >, so this reads (count ?: 0) > 0: null applications give false,
     * and one or more with code CRA give true.
     */
    fun hasRec() = applications?.let {
        it.filter { app -> app.code == "CRA" }.size
    } ?: 0 > 0

    companion object {
        private val TAG: String = Camera::class.java.name
        /**
         * It is mutable, and isOnline compares status with its current value on each read, so a
         * null status never counts as online.
         */
        var STATUS_ONLINE = "online"
    }
}
