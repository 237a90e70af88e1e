/*
 * Page of camera events; previous defaults to null when not supplied.
 */
package com.zalrito.model.api.response

data class EventResponse(
    val count: Int,
    val results: List<CameraEvent>,
    val next: String?,
    val previous: String? = null
)
