/*
 * Generic page holding a count, nullable next/previous links and results.
 */
package com.zalrito.model.api.response

data class PagingResponse<T>(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<T>
)
