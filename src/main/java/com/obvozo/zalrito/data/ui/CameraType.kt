/*
 * Three camera groupings, made Parcelable by hand so one can be passed in a Bundle or Intent by
 * its constant name.
 */
package com.obvozo.zalrito.data.ui

import android.os.Parcel
import android.os.Parcelable

enum class CameraType : Parcelable {

    MY, SHARED, PUBLIC;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only the constant's name, which createFromParcel turns back into the constant
        // with valueOf.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CameraType> {
        override fun createFromParcel(parcel: Parcel): CameraType {
            // valueOf throws on a name no constant has, and !! throws if the string read is null.
            return CameraType.valueOf(parcel.readString()!!);
        }

        override fun newArray(size: Int): Array<CameraType?> {
            return arrayOfNulls(size)
        }
    }
}
