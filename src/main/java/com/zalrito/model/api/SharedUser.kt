/*
 * Parcelable user record that adds id, email and a Permissions value to the UserEntity name
 * fields. PaperParcel generates its parceling code.
 */
package com.zalrito.model.api

import com.zalrito.model.api.request.Permissions
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class SharedUser(

        val id: Int,

        override val first_name: String,

        override val last_name: String,

        val email: String,

        val permissions: Permissions

) : UserEntity, PaperParcelable {

    companion object {
        @JvmField
        val CREATOR = PaperParcelSharedUser.CREATOR
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
