package com.zalrito.screens.cam_detail.timeline

import com.zalrito.model.api.response.CameraEvent
import com.zalrito.model.api.response.TimelineSegment
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Storage for timeline segments and camera events
 *
 * Each segment is saved into two hashmaps. First hashmap holds one segment for one bucket.
 * Why is important? First map allows fast retrieval of segments with complexity O(1).
 *
 * First hashmap do not hold all the information and still can happen that some segment layout over
 * another segment, then it is put into second map as one of stacked segments. In second hashmap
 * is possible that in one bucket is more then one segment.
 */
class TimelineStorage {

    var dayBucketSeconds = 86400 // seconds in a day
    private var bucketSeconds = 8000
    var segments = HashSet<TimelineSegment>()
    var lastSegment: TimelineSegment? = null
    var firstSegment: TimelineSegment? = null
    var startTime: Long = 0
    var endTime: Long = 0

    internal var dataSetListener = {}
    /** Segments which overlay on another segments */
    private val overflowSegmentsByBucket = HashMap<Int, HashSet<TimelineSegment>>()
    /** One main segment in one bucket */
    private val segmentByBucket = HashMap<Int, TimelineSegment>()
    /** One day is one bucket which holds events */
    val eventsByBucket = HashMap<Int, HashSet<CameraEvent>>()

    private fun startBucket(segment: TimelineSegment): Int {
        // With 8000-second buckets, a start of 16,000,000 ms falls into bucket 2.
        return (segment.start / (bucketSeconds * 1000)).toInt()
    }

    private fun endBucket(segment: TimelineSegment): Int {
        return (segment.end / (bucketSeconds * 1000)).toInt()
    }

    /**
     * Convert timestamp to index of day bucket
     *
     * @param timestamp in ms
     * @return int index of day bucket
     */
    fun toDayIndex(timestamp: Long): Int {
        return (timestamp / (dayBucketSeconds * 1000)).toInt()
    }

    private fun toBucketIndex(timestamp: Long): Int {
        return (timestamp / (bucketSeconds * 1000)).toInt()
    }

    /**
     * Get segments between start and end time
     *
     * @param start in ms
     * @param end in ms
     * @return HashSet<TimelineSegment> with segments
     */
    fun getSegmentsBetween(start: Long, end: Long): HashSet<TimelineSegment> {
        val result = HashSet<TimelineSegment>()

        // a single point at or after the start of the last segment belongs to the last segment
        if (lastSegment != null && start == end) {
            val last = lastSegment!!
            if (start >= last.start) {
                result.add(last)
                return result
            }
        }

        val startBucket = toBucketIndex(start)
        val endBucket = toBucketIndex(end)

        // An end earlier than start gives no bucket lookups, but the first and last segments can
        // still be added below.
        if (startBucket <= endBucket) {
            var i = startBucket
            while (true) {
                if (segmentByBucket.containsKey(i)) result.add(segmentByBucket[i]!!)
                if (overflowSegmentsByBucket.containsKey(i)) result.addAll(
                    overflowSegmentsByBucket[i]!!
                )
                if (i == endBucket) {
                    break
                } else {
                    i++
                }
            }
        }

        firstSegment?.let {
            // The first segment is kept only when the query start is within two minutes of
            // startTime, or its bucket span overlaps the queried buckets.
            if (abs(start - this.startTime) > 120 * 1000) { // 2 minutes - rough value, * 1000 for msecs
                val realEndBucket = min(endBucket(it), endBucket)
                val realStartBucket = max(startBucket(it), startBucket)
                if (realEndBucket - realStartBucket < 0) {
                    return@let
                }
            }
            result.add(it)
        }

        lastSegment?.let {
            // Same rule for the last segment; when it falls outside the queried buckets the result
            // is returned without it.
            if (abs(end - this.endTime) > 120 * 1000) { // 2 minutes - * 1000 for msecs
                val realEndBucket = min(endBucket(it), endBucket)
                val realStartBucket = max(startBucket(it), startBucket)
                if (realEndBucket - realStartBucket < 0) {
                    return result
                }
            }
            result.add(it)
        }

        return result
    }

    /**
     * Get events between start and end time
     *
     * @param start in ms
     * @param end in ms
     * @return HashSet<CameraEvent> with events
     */
    fun getEventsBetween(start: Long, end: Long): HashSet<CameraEvent> {
        val startBucket = toDayIndex(start)
        val endBucket = toDayIndex(end)
        val result = HashSet<CameraEvent>()

        // Day buckets hold 86,400,000 ms; an inclusive range means a query ending on a day's first
        // millisecond still reads that whole day.
        for (i in startBucket..endBucket) {
            if (eventsByBucket.containsKey(i)) result.addAll(eventsByBucket[i]!!)
        }

        return result
    }

    /**
     * Method to clear all segments from storage
     */
    fun clear() {
        firstSegment = null
        lastSegment = null
        this.segmentByBucket.clear()
        this.overflowSegmentsByBucket.clear()
        // Rebuilds the bucket maps from the retained segments set; segments itself is not cleared.
        addIntoBuffer(segments.toList())
    }

    /**
     * Method to add segments into storage
     *
     * @param segmentList with TimelineSegment which will be added into storage
     */
    fun addIntoBuffer(segmentList: List<TimelineSegment>) {
        for (segment in segmentList.sortedBy { it.start }) {
            var handled = false

            run {
                this.lastSegment?.let {
                    // A segment ending more than two minutes before the current last segment ends
                    // does not replace it; it may still become firstSegment below.
                    if (it.end >= segment.end && abs(it.end - segment.end) > 120 * 1000) { // 2 minutes
                        return@run
                    }
                }

                this.lastSegment?.let {
                    // The previous last segment is cut to end where the new one starts, so
                    // segments never overlap in time.
                    if (it.end >= segment.start) it.end = segment.start // trim overlapping segments
                    if (it.start != segment.start) addToBuckets(it) // skip a segment replaced by one with the same start
                }

                // The newest segment is held aside and only enters the buckets once a later one
                // replaces it.
                lastSegment = segment
                handled = true
            }

            // Sorting by start means the first loop pass always sets firstSegment; the previous
            // first is moved into the buckets when replaced.
            if (this.firstSegment == null || this.firstSegment!!.start > segment.start) {
                this.firstSegment?.let { addToBuckets(it) }
                this.firstSegment = segment
                handled = true
            }

            // Segments that are neither first nor last go straight into the buckets.
            if (!handled) {
                addToBuckets(segment)
            }
        }
    }

    /**
     * Internal method to add segment into buckets
     *
     * @param segment to add
     */
    private fun addToBuckets(segment: TimelineSegment) {
        val sb = startBucket(segment)
        val eb = endBucket(segment)

        for (i in sb..eb) {
            // The first segment claiming a bucket owns it; later ones go to the overflow set, and
            // re-adding the owner does not duplicate it.
            if (!segmentByBucket.containsKey(i) || segmentByBucket[i] == segment) {
                segmentByBucket[i] = segment
            } else {
                if (!overflowSegmentsByBucket.containsKey(i)) overflowSegmentsByBucket[i] = HashSet()
                overflowSegmentsByBucket[i]?.add(segment)
            }
        }
    }

    /**
     * Method to notify a listener about changes in data
     */
    fun notifyDataSetChanged() {
        dataSetListener()
    }

    companion object
}
