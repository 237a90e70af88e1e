/*
 * Request payload that renames a camera to the given name.
 */
package com.obvozo.zalrito.data.model.request

data class UpdateCamera(
    val name: String
)
