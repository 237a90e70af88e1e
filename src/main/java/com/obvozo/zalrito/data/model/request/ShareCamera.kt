/*
 * Request to share a camera with an email address and permissions.
 */
package com.obvozo.zalrito.data.model.request

data class ShareCamera(
    val email: String,
    val permissions: Permissions
)
