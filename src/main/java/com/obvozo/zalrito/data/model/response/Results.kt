/*
 * Holds a list of items of any type together with a nullable next string.
 */
package com.obvozo.zalrito.data.model.response

data class Results<T>(
    val results: List<T>,
    val next: String?
)
