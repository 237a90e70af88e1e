package com.zalrito.screens.cam_detail.timeline

import com.zalrito.model.api.response.CameraEvent
import com.zalrito.model.api.response.TimelineSegment
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineStorageTest {

    private val hour = 3_600_000L
    private val minute = 60_000L
    // midnight of two days in a row; the storage's 8000 s buckets put midnight of day1 inside a bucket
    private val day0 = 19_000 * 86_400_000L
    private val day1 = day0 + 24 * hour

    @Test
    fun segmentsComeBackForTheRangesTheyOverlap() {
        val a = TimelineSegment(day0 + hour, day0 + 2 * hour)
        val b = TimelineSegment(day0 + 2 * hour - 10 * minute, day0 + 3 * hour) // overlaps a, crosses a bucket
        val c = TimelineSegment(day0 + 10 * hour, day0 + 11 * hour)
        val f = TimelineSegment(day0 + 11 * hour, day0 + 12 * hour) // touches c
        val d = TimelineSegment(day1 - 30 * minute, day1 + 30 * minute) // crosses midnight
        val e = TimelineSegment(day1 + 5 * hour, day1 + 6 * hour) // the latest one
        val storage = TimelineStorage().apply {
            startTime = day0
            endTime = day1 + 6 * hour
            addIntoBuffer(listOf(c, a, e, f, b, d))
        }

        // an overlapped segment is cut where the next one starts; a touching one stays as it is
        assertEquals(b.start, a.end)
        assertEquals(day0 + 11 * hour, c.end)

        // The query 2:30 to 2:40 lies only inside b, which spans 1:50 to 3:00 once a has been cut
        // back to 1:50.
        assertEquals(setOf(b), storage.getSegmentsBetween(day0 + 150 * minute, day0 + 160 * minute))
        assertEquals(setOf<TimelineSegment>(), storage.getSegmentsBetween(day0 + 5 * hour, day0 + 6 * hour))
        // The range crosses 11:00, where c ends and f begins, so both segments come back.
        assertEquals(setOf(c, f), storage.getSegmentsBetween(day0 + 10 * hour + 50 * minute, day0 + 11 * hour + 10 * minute))
        assertEquals(setOf(d), storage.getSegmentsBetween(day1 - 20 * minute, day1 - 10 * minute))
        assertEquals(setOf(d), storage.getSegmentsBetween(day1 + 20 * minute, day1 + 25 * minute))
        assertEquals(setOf(e), storage.getSegmentsBetween(day1 + 5 * hour + 30 * minute, day1 + 5 * hour + 40 * minute))
        // a single point after the latest segment's start belongs to it
        assertEquals(setOf(e), storage.getSegmentsBetween(day1 + 7 * hour, day1 + 7 * hour))
    }

    @Test
    fun eventsComeBackByDay() {
        val first = CameraEvent(1, "motion", "camera", Date(day0 + 3 * hour))
        val second = CameraEvent(1, "motion", "camera", Date(day1 + hour))
        // 26 hours past day1's midnight lands on the day after day1.
        val third = CameraEvent(1, "ifttt", "ifttt", Date(day1 + 26 * hour))
        val storage = TimelineStorage()
        // as the camera detail screen files them: one set per day
        for (event in listOf(first, second, third)) {
            storage.eventsByBucket.getOrPut(storage.toDayIndex(event.received_at.time)) { HashSet() }.add(event)
        }

        assertEquals(setOf(first), storage.getEventsBetween(day0, day0 + 23 * hour))
        // The first event, at 3:00 of day0, lies outside this range and still comes back: events
        // are read by whole days, and the range touches day0 and day1.
        assertEquals(setOf(first, second), storage.getEventsBetween(day0 + 20 * hour, day1 + 30 * minute))
        // The second event, at 1:00, is before 2:00 yet returned because it falls on the same day.
        assertEquals(setOf(second), storage.getEventsBetween(day1 + 2 * hour, day1 + 3 * hour))
        assertEquals(setOf<CameraEvent>(), storage.getEventsBetween(day1 + 3 * 24 * hour, day1 + 4 * 24 * hour))
    }
}
