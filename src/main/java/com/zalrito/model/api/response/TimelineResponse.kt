package com.zalrito.model.api.response

import java.util.Date

/**
 * The recorded segments between start and end, as the timeline endpoint returns them.
 */
data class TimelineResponse(
    val start: Date,
    val end: Date,
    val segments: List<TimelineSegment>
)
