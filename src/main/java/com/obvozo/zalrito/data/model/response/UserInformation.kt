/*
 * Moshi builds a user's profile and four camera counts from JSON, with the feature flags nested as
 * UserFeatures; hasPremium combines one count with one flag.
 */
package com.obvozo.zalrito.data.model.response

import com.squareup.moshi.Json

data class UserInformation(
        val id: String,
        val email: String,
        @field:Json(name = "first_name") val firstName: String?,
        @field:Json(name = "last_name") val lastName: String?,
        val phone: String?,
        @field:Json(name = "total_cameras_count") val totalCameras: Int,
        @field:Json(name = "my_cameras_count") val myCameras: Int,
        @field:Json(name = "shared_cameras_count") val sharedCameras: Int,
        @field:Json(name = "cameras_with_guests_count") val camerasIShared: Int,
        @field:Json(name = "require_qualification") val requireQualification: Boolean,
        @field:Json(name = "available_features") val availableFeatures: UserFeatures
){
    /**
     * True when sharedCameras is above zero or liveView is on, so sharedCameras 0 with liveView
     * true still gives true; it is recomputed on each read.
     */
    val hasPremium: Boolean get() = sharedCameras > 0 || availableFeatures.liveView
}
