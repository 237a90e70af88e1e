/*
 * Request body that changes only a guest's permissions.
 */
package com.zalrito.model.api.request

data class UpdateGuestRequest(val permissions: Permissions)
