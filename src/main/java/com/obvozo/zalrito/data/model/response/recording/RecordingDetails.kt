/*
 * Holds recording status, a retention Duration and an optional subscription; both getters derive
 * their values from retention.
 */
package com.obvozo.zalrito.data.model.response.recording

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

data class RecordingDetails(
        val status: RecordingStatus,
        val retention: Duration,
        val subscription: Subscription?,
        val oldestRetentionTimeMs: Long = 0
){
    /**
     * Uses the current clock on every read, so two reads give different times.
     */
    val oldestRetentionTime: LocalDateTime get() = LocalDateTime.now().minus(retention)
    /**
     * Truncates to whole days: 36 hours gives 129600 / 3600 / 24 = 1.
     */
    val retentionDays: Long get() = retention.seconds / 3600 / 24
}
