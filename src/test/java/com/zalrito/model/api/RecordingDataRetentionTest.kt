/*
 * Checks that RecordingData turns its ISO 8601 retention period into the earliest time still kept,
 * counted back from a fixed instant.
 */
package com.zalrito.model.api

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingDataRetentionTest {

    /**
     * A fixed instant, so the expected values do not depend on the clock.
     */
    private val now = 1_700_000_000_000L

    @Test
    fun retentionWindowFollowsTheIsoPeriod() {
        assertEquals(now - 7 * 86_400_000L, RecordingData("on", "P7D").getRetentionMinValue(now))
        // P1DT2H is 86_400_000 + 7_200_000 = 93_600_000 ms before now.
        assertEquals(now - (86_400_000L + 2 * 3_600_000L), RecordingData("on", "P1DT2H").getRetentionMinValue(now))
        // a month counts from January 1970, so it is 31 days
        assertEquals(now - 31 * 86_400_000L, RecordingData("on", "P1M").getRetentionMinValue(now))
    }
}
