/*
 * Holds an event for a camera id, with its received time and an optional title; eventType is the
 * same for every instance.
 */
package com.obvozo.zalrito.data.model.response.recording

import com.squareup.moshi.Json
import com.obvozo.zalrito.data.ui.EventType
import org.threeten.bp.LocalDateTime

data class RecordingEvent(
        @field:Json(name = "camera") val cameraId: Int,
        val title: String?,
        @field:Json(name = "received_at") val receivedAt: LocalDateTime,
        val receivedAtMs: Long = 0
){
    /**
     * Ignores title and time and returns IFTTT for every event.
     */
    val eventType: EventType get() = EventType.IFTTT
}
