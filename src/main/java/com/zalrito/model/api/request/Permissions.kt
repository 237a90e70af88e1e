/*
 * Single permission flag, Parcelable via PaperParcel, so it can travel in Android Bundles and
 * Intents.
 */
package com.zalrito.model.api.request

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class Permissions(val can_view_rec: Boolean) : PaperParcelable {
    companion object {
        @Suppress("unused") // Read by the Android Parcelable framework
        @JvmField val CREATOR = PaperParcelPermissions.CREATOR
    }
}
