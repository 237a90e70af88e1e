/*
 * Parcelable wrapper for one application Code, written to the parcel as the constant's name.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Application(val code: Code) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(code.name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Application> {
            // Reads back the name that writeToParcel wrote; a null or unknown name throws.
            override fun createFromParcel(source: Parcel) = Application(Code.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<Application>(size)
        }
    }
}
