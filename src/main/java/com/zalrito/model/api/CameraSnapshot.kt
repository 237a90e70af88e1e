/*
 * Pairs a nullable url with a non-null created_at Date, parcelled through PaperParcel-generated
 * code.
 */
package com.zalrito.model.api

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraSnapshot(val url: String?, val created_at: Date) : PaperParcelable {
    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CameraSnapshot> = PaperParcelCameraSnapshot.CREATOR
    }
}
