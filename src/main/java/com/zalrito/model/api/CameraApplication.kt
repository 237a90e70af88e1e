/*
 * Wraps an optional code string that defaults to null, as a Parcelable whose marshalling
 * PaperParcel generates.
 */
package com.zalrito.model.api

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraApplication(val code: String? = null) : PaperParcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        // Android reads this static CREATOR field to rebuild instances from a Parcel.
        @JvmField val CREATOR: Parcelable.Creator<CameraApplication> = PaperParcelCameraApplication.CREATOR
    }
}
