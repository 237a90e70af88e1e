/*
 * Five recording states; RecordingInfo.DEFAULT uses ERROR as its fallback.
 */
package com.obvozo.zalrito.data.model.response.recording

enum class RecordingStatus {
    READY,
    CONNECTING,
    RECORDING,
    STOPPING,
    ERROR
}
