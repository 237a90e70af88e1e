/*
 * Sends the sharing choice through a Parcel as the constant's name and rebuilds it by name, so
 * reordering the constants doesn't break parceled values.
 */
package com.obvozo.zalrito.data.ui

import android.os.Parcel
import android.os.Parcelable

enum class ShareWith : Parcelable {
    FRIENDS, FAMILY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<ShareWith> {
        override fun createFromParcel(parcel: Parcel): ShareWith {
            // Throws if the parcel holds null or a name matching no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShareWith?> {
            return arrayOfNulls(size)
        }

    }
}
