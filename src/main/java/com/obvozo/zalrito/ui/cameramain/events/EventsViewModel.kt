/*
 * Turns taps on the events panel into one-off navigation events, and writes the event list, its
 * visibility and a formatted time into the view state that the screen observes. The setters
 * replace each state value outright.
 */
package com.obvozo.zalrito.ui.cameramain.events

import com.obvozo.zalrito.data.model.response.recording.RecordingEvent
import com.obvozo.zalrito.tools.time.TimeHelper
import com.obvozo.mvvm.BaseViewModel

class EventsViewModel constructor(
    override val viewState: EventsViewState,
    private val timeHelper: TimeHelper
) : BaseViewModel<EventsViewState>() {

    fun openLiveView() {
        sendEvent(OpenLiveView)
    }

    fun openRecordings() {
        sendEvent(OpenRecordings)
    }

    fun openTimeline() {
        sendEvent(OpenTimeline)
    }

    /**
     * Example: an event received at 12:00:10 starts playback at 12:00:00.
     */
    fun playRecording(event: RecordingEvent) {
        // Playback starts 10 seconds before the event was received
        sendEvent(PlayRecording(event.receivedAt.minusSeconds(10)))
    }

    fun setEvents(eventList: List<RecordingEvent>) {
        viewState.events.value = eventList
    }

    fun setEventsVisible(showEvents: Boolean) {
        viewState.eventsVisible.value = showEvents
    }

    fun setTime(time: Long) {
        viewState.time.value = timeHelper.toDateTime(time).format()
    }
}
