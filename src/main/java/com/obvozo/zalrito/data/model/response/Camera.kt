/*
 * Camera contract whose derived flags are computed on each access from its streams, application
 * codes, status and whether the instance is a SharedCamera.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcelable

interface Camera : Parcelable {

    val id: String
    val name: String
    val snapshot: Snapshot?
    val streams: List<Stream>
    val status: Status
    val audioEnabled: Boolean
    val lowLatencyEnabled: Boolean
    val applications: List<Application>
    val type: Type

    val isShared: Boolean
        get() = this is SharedCamera
    val hasSharedOwner: Boolean
        get() = isShared && sharedBy != null
    /**
     * Non-null only for a SharedCamera whose owner has a non-empty first name, joining first and
     * last name with a space; hasSharedOwner depends on this.
     */
    val sharedBy: String?
        get() = when {
            this is SharedCamera && !owner.firstName.isNullOrEmpty() -> this.owner.firstName + " " + this.owner.lastName
            else -> null
        }
    /**
     * ONLINE status is not enough: at least one HLS or MJPEG stream must also exist.
     */
    val isOnline: Boolean
        get() = status == Status.ONLINE && streams.any { it.format == Format.HLS || it.format == Format.MJPEG }
    val hasBroadcasting: Boolean
        get() = applications.any { it.code == Code.LSA }
    val hlsStream: Stream?
        get() = streams.find { it.format == Format.HLS }
    val hasRec: Boolean
        get() = applications.any { it.code == Code.CRA }
    val mjpegStream: Stream?
        get() = streams.find { it.format == Format.MJPEG }
    /**
     * Uses MPEG_TS only when low latency is enabled, then falls back to HLS, then MJPEG, else
     * null.
     */
    val recordingStream: Stream?
        get() = streams.find { it.format == Format.MPEG_TS && this.lowLatencyEnabled } ?: hlsStream ?: mjpegStream
    val hasNotificationsSharedWithMe: Boolean
        get() = (this as? SharedCamera)?.hasNotifications == true
}
