/*
 * Request body pairing a guest email with its permissions.
 */
package com.zalrito.model.api.request

data class CreateGuestRequest(val email: String, val permissions: Permissions)
