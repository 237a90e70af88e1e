/*
 * Request body holding one flag that marks the token active or inactive.
 */
package com.obvozo.zalrito.data.model.request

data class UpdateFcmTokenState(val active: Boolean)
