/*
 * Request payload naming a new clip and its start and end times.
 */
package com.obvozo.zalrito.data.model.request

import org.threeten.bp.LocalDateTime

data class CreateClip(
    val name: String,
    val start: LocalDateTime,
    val end: LocalDateTime
)
