/*
 * Pairs a start and end date-time with a list of Segment spans.
 */
package com.obvozo.zalrito.data.model.response.recording

import org.threeten.bp.LocalDateTime

data class RecordingSegments(
    val start: LocalDateTime,
    val end: LocalDateTime,
    val segments: List<Segment>
)
