/*
 * Pairs a timeline time value with a days offset as an immutable value.
 */
package com.obvozo.zalrito.data.ui

data class TimelineTimeInfo (
    val time: Long,
    val daysOffset: Long
)
