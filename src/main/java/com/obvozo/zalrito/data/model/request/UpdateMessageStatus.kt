/*
 * Request body whose read flag is serialized under the JSON key is_read.
 */
package com.obvozo.zalrito.data.model.request

import com.squareup.moshi.Json

data class UpdateMessageStatus(@Json(name = "is_read") val read: Boolean)
