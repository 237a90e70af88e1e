/*
 * Holds the timeline screen's state: most setters write lasting values into viewState fields,
 * while reset, touch and scale changes go out through sendEvent instead of being stored.
 */
package com.obvozo.zalrito.ui.cameramain.timeline

import com.obvozo.zalrito.data.model.response.recording.RecordingInfo
import com.obvozo.zalrito.data.model.ui.AnimationInfo
import com.obvozo.zalrito.data.model.ui.ClipCreationInfo
import com.obvozo.zalrito.data.ui.TimelineTimeInfo
import com.obvozo.mvvm.BaseViewModel

class TimelineViewModel(override val viewState: TimelineViewState) :
    BaseViewModel<TimelineViewState>() {

    fun setTime(time: Long) {
        // TimelineTimeInfo is replaced whole, so the current daysOffset is copied in; with time
        // 1000 and offset 2, setTime(5000) yields time 5000 and offset 2.
        viewState.timeInfo.value = TimelineTimeInfo(time, viewState.timeInfo.value.daysOffset)
    }

    fun setDaysOffset(daysOffset: Long) {
        // Mirror of setTime: keeps the current time and swaps only the offset.
        viewState.timeInfo.value = TimelineTimeInfo(viewState.timeInfo.value.time, daysOffset)
    }

    fun setRecordingInfo(recordingInfo: RecordingInfo) {
        viewState.recordingInfo.value = recordingInfo
    }

    fun setAnimationInfo(animationInfo: AnimationInfo) {
        viewState.animationInfo.value = animationInfo
    }

    fun dispatchReset() {
        sendEvent(ResetAction)
    }

    fun setTouchActive(isTouchActive: Boolean) {
        sendEvent(TouchAction(isTouchActive))
    }

    fun setLoading(isLoading: Boolean) {
        viewState.loading.value = isLoading
    }

    fun setScaleFactor(scaleFactor: Float) {
        // The factor is not kept in viewState, unlike scaleEnabled below, which is.
        sendEvent(ScaleAction(scaleFactor))
    }

    fun setScaleEnabled(enabled: Boolean) {
        viewState.scaleEnabled.value = enabled
    }

    fun setClipCreationInfo(clipCreationInfo: ClipCreationInfo) {
        viewState.clipCreationInfo.value = clipCreationInfo
    }

    fun setHasRecording(hasRecording: Boolean) {
        viewState.hasRecording.value = hasRecording
    }


}
