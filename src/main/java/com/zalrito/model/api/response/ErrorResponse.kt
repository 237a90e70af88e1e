/*
 * Generic error body holding a single detail string, parsed from HTTP errors.
 */
package com.zalrito.model.api.response

data class ErrorResponse(val detail: String)
