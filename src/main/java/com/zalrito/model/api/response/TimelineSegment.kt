package com.zalrito.model.api.response

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

/**
 * A recorded span in epoch milliseconds; TimelineStorage trims end where segments overlap.
 */
@PaperParcel
data class TimelineSegment(val start: Long, var end: Long) : PaperParcelable {
    companion object {
        @JvmField
        val CREATOR = PaperParcelTimelineSegment.CREATOR
    }
}
