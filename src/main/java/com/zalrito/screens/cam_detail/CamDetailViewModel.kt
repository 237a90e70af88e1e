package com.zalrito.screens.cam_detail

import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.RecordingData
import com.zalrito.model.api.response.TimelineSegment
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

/**
 * Parcelable screen state for the camera detail screen, so playback and timeline position survive
 * recreation.
 */
@PaperParcel
data class CamDetailViewModel(
        var actualStream: CameraStream? = null,
        /* Are we watching the live stream? */
        var isLive: Boolean = false,
        /* The timeline segment we are currently playing. */
        var streamingSegment: TimelineSegment? = null,
        var referenceTime: Long = 0,
        var currentTime: Long = 0,
        /* The timestamp of the current location of the time slider. */
        var currentTimelineTime: Long = 0,
        /* The segment on the timeline that has been jumped to. */
        var scrolledSegment: TimelineSegment? = null,
        var isTimelineScrolling: Boolean = false,
        var waitingForStream: Boolean = false,
        var waitingForStreamId: Int = 0,
        /* Data containing information about the recording. */
        var recordingData: RecordingData? = null
) : PaperParcelable {

    companion object {
        /**
         * Parcelable creator field that Android looks up by name; it must stay a static field.
         */
        @JvmField final val CREATOR = PaperParcelCamDetailViewModel.CREATOR
    }
}
