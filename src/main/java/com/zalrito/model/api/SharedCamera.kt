/*
 * Parcelable model of a camera that also carries a live_snapshot string and its owner, and
 * requires a non-null snapshot. PaperParcel builds the parceling code behind CREATOR, and the
 * subtitle is made from the owner's name.
 */
package com.zalrito.model.api

import com.zalrito.model.ResourceRetriever
import com.zalrito.screens.common.Camera
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class SharedCamera(

        override val id: Int,

        val live_snapshot: String,

        override val name: String,

        val owner: CameraOwner,

        override val snapshot: CameraSnapshot,

        override val status: String,

        override val streams: List<CameraStream>,

        override val applications: List<CameraApplication>?,

        override val type: String

) : Camera(), PaperParcelable {

    companion object {
        @JvmField
        val CREATOR = PaperParcelSharedCamera.CREATOR
    }

    override fun formatSubtitle(resourceRetriever: ResourceRetriever): String? {
        // Fills the format string from resourceRetriever with the owner's first and last name
        // joined by one space, so first_name "A" and last_name "B" give "A B".
        return String.format(
                resourceRetriever.getResource(),
                owner.first_name + " " + owner.last_name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
