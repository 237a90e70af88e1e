/*
 * Pairs a target date-time with a Long seek distance; equality compares both fields.
 */
package com.obvozo.zalrito.data.model.ui

import org.threeten.bp.LocalDateTime

data class TimeSeek(val finalTime: LocalDateTime, val seekDistance: Long) {
}
