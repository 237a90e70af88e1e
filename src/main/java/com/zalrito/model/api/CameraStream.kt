/*
 * Describes a stream by a non-null url and format, plus an optional stream_info string, as a
 * PaperParcel Parcelable.
 */
package com.zalrito.model.api

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraStream(val url: String, val format: String, val stream_info: String?) : PaperParcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        // Android requires this static field to recreate a CameraStream from a Parcel.
        @JvmField val CREATOR: Parcelable.Creator<CameraStream> = PaperParcelCameraStream.CREATOR
    }
}
