/*
 * Names four processing states: pending, building, ready and error.
 */
package com.obvozo.zalrito.data.model.response

enum class ProcessingStatus {
    PENDING, BUILDING, READY, ERROR
}
