/*
 * Parcelable model of a camera that fills every abstract property of Camera from constructor
 * values, with the snapshot allowed to be null. PaperParcel generates the parceling code, which
 * CREATOR exposes to Android.
 */
package com.zalrito.model.api

import com.zalrito.model.ResourceRetriever
import com.zalrito.screens.common.Camera
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class MyCamera(

        override val id: Int,

        override val name: String,

        override val type: String,

        override val status: String,

        override val snapshot: CameraSnapshot?,

        override val streams: List<CameraStream>,

        override val applications: List<CameraApplication>?

) : Camera(), PaperParcelable {

    companion object {
        @JvmField
        val CREATOR = PaperParcelMyCamera.CREATOR
    }

    /**
     * Returns an empty string, never null, so this camera always gets a blank subtitle.
     */
    override fun formatSubtitle(resourceRetriever: ResourceRetriever): String? {
        return ""
    }

    override fun describeContents(): Int {
        return 0
    }
}
