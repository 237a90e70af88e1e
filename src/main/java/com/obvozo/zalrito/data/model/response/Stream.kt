/*
 * Describes one stream by its Format, its URL and an optional stream_info string, and makes the
 * stream Parcelable. The format is written by its enum name, and the three strings are read back
 * in the same order they were written.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Stream(
    val format: Format,
    val url: String,
    @field:Json(name = "stream_info") val streamInfo: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(format.name)
        dest.writeString(url)
        dest.writeString(streamInfo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Stream> {
            override fun createFromParcel(source: Parcel): Stream {
                // The !! on url throws if the parcel held null; streamInfo may stay null, and
                // Format.valueOf throws for an unknown name.
                return Stream(
                    Format.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<Stream?> {
                return arrayOfNulls(size)
            }
        }
    }
}
