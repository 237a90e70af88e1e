/*
 * Bundles a recording's millisecond segments, its events and its details into one immutable value,
 * and supplies a fallback instance for when no real data is available.
 */
package com.obvozo.zalrito.data.model.response.recording

import com.obvozo.zalrito.data.model.ui.RecordingSegmentMs
import org.threeten.bp.Duration

data class RecordingInfo(
    val recordingSegmentsMs: List<RecordingSegmentMs>,
    val recordingEvents: List<RecordingEvent>,
    val recordingDetails: RecordingDetails
) {
    companion object {
        /**
         * Fallback with empty segment and event lists, ERROR status, a one-day Duration and a null
         * last detail argument.
         */
        val DEFAULT: RecordingInfo = RecordingInfo(
            recordingSegmentsMs = listOf(),
            recordingEvents = listOf(),
            recordingDetails = RecordingDetails(
                RecordingStatus.ERROR,
                Duration.ofDays(1),
                null
            )
        )
    }
}
