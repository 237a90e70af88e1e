/*
 * Holds an account owner's email and optional first and last names, read from JSON through Moshi.
 * It passes through a Parcel by writing and reading the three strings in the same order.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Owner(
    val email: String,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(email)
            writeString(firstName)
            writeString(lastName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Owner> = object : Parcelable.Creator<Owner> {
            override fun createFromParcel(`in`: Parcel): Owner {
                // Only email is cast to String, so a null there throws, while null first or last
                // names come back as null.
                return Owner(
                    email = `in`.readString() as String,
                    firstName = `in`.readString(),
                    lastName = `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<Owner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
