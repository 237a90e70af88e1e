/*
 * Error body for guest creation, with nullable title and string-keyed lists.
 */
package com.zalrito.model.api.response

data class CreateGuestErrorResponse(
    val title: String?,
    val detail: Map<String, List<String>>
)
