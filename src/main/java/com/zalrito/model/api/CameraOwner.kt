/*
 * Holds an owner's email, first name and last name, all non-null, as a Parcelable built on
 * PaperParcel-generated code.
 */
package com.zalrito.model.api

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraOwner(val email: String, val first_name: String, val last_name: String) : PaperParcelable {

    override fun describeContents(): Int = 0

    /**
     * Writing is delegated to PaperParcelable, and CREATOR reads back the same fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CameraOwner> = PaperParcelCameraOwner.CREATOR
    }

}
