/*
 * Nests a Permissions object under a top-level "permissions" key.
 */
package com.obvozo.zalrito.data.model.request

data class PermissionsWrapper(val permissions: Permissions)
