/*
 * Request naming the email address a clip is shared with.
 */
package com.obvozo.zalrito.data.model.request

data class ShareClip(
    val email: String
)
