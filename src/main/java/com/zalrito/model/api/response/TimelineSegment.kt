package com.zalrito.model.api.response

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

/**
 * A recorded span in epoch milliseconds; TimelineStorage trims end where segments overlap, and
 * the camera screen moves the first segment's start onto the start of the recording range.
 */
@PaperParcel
data class TimelineSegment(var start: Long, var end: Long) : PaperParcelable {
    companion object {
        @JvmField
        val CREATOR = PaperParcelTimelineSegment.CREATOR
    }
}
