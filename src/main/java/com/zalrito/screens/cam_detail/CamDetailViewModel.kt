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
        @JvmField var stream: CameraStream? = null,
        /* Are we watching the live stream? */
        @JvmField var isLive: Boolean = false,
        /* The timeline segment we are currently playing. */
        @JvmField var currentSegment: TimelineSegment? = null,
        @JvmField var startTime: Long = 0,
        @JvmField var currentTime: Long = 0,
        /* The timestamp of the current location of the time slider. */
        @JvmField var playbackPosition: Long = 0,
        /* The segment on the timeline that has been jumped to. */
        @JvmField var selectedSegment: TimelineSegment? = null,
        @JvmField var isScrolling: Boolean = false,
        @JvmField var isLoading: Boolean = false,
        @JvmField var streamRequestId: Int = 0,
        /* Data containing information about the recording. */
        @JvmField var recordingData: RecordingData? = null
) : PaperParcelable {

    companion object {
        /**
         * Parcelable creator field that Android looks up by name; it must stay a static field.
         */
        @JvmField final val CREATOR = PaperParcelCamDetailViewModel.CREATOR
    }
}
