/*
 * Error body holding a numeric status with a short title and detail text.
 */
package com.obvozo.zalrito.data.model.response

data class ErrorResponse(val status: Int, val title: String, val detail: String)
