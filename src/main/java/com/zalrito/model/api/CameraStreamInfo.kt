/*
 * Holds one non-null current_time Date and is the type that getCameraStreamInfo in ApiDescription
 * decodes.
 */
package com.zalrito.model.api

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class CameraStreamInfo(val current_time: Date) : PaperParcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    companion object {
        // Exposed with @JvmField so Android finds CREATOR as a plain static field.
        @JvmField val CREATOR: Parcelable.Creator<CameraStreamInfo> = PaperParcelCameraStreamInfo.CREATOR
    }

}
