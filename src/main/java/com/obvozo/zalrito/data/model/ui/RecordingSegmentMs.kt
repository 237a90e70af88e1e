/*
 * Stores one recording segment's start and end as Long values, equal by both fields.
 */
package com.obvozo.zalrito.data.model.ui

data class RecordingSegmentMs(val start: Long, val end: Long) {
}
