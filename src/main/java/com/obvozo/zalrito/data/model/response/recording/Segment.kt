/*
 * One time span given by start and end date-times without any time zone.
 */
package com.obvozo.zalrito.data.model.response.recording

import org.threeten.bp.LocalDateTime

data class Segment(
    val start: LocalDateTime,
    val end: LocalDateTime
)
