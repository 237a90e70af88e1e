/*
 * Holds an optional image URL and creation time for a snapshot, with both fields nullable, and
 * makes the snapshot Parcelable. The timestamp is written as a Serializable, and writeSerializable
 * and readSerializable both accept null.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import org.threeten.bp.LocalDateTime

data class Snapshot(
    val url: String? = null,
    @field:Json(name = "created_at") val createdAt: LocalDateTime? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeSerializable(createdAt)
    }

    companion object {
        /**
         * EMPTY is a single shared instance with both fields null.
         */
        val EMPTY = Snapshot()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Snapshot> {
            override fun createFromParcel(source: Parcel): Snapshot {
                return Snapshot(
                    source.readString(),
                    source.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<Snapshot?> {
                return arrayOfNulls(size)
            }
        }
    }
}
