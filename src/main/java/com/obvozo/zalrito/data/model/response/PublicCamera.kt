/*
 * Holds a camera record with the same core fields as MyCamera and passes it through a Parcel by
 * writing and reading id, name, type, optional snapshot, status and streams in one order. The
 * three remaining Camera properties are fixed getters, so they are neither parcelled nor taken
 * from the constructor.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class PublicCamera(
    override val id: String,
    override val name: String,
    override val type: Type,
    override val snapshot: Snapshot?,
    override val status: Status,
    override val streams: List<Stream>
) : Camera, Parcelable {

    /**
     * Always returns false for low latency, an empty application list and true for audio, so a
     * rebuilt instance gets these same values.
     */
    override val lowLatencyEnabled: Boolean
        get() = false
    override val applications: List<Application>
        get() = emptyList()
    override val audioEnabled: Boolean
        get() = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(name)
            writeString(type.name)

            // The 1 or 0 marker tells createFromParcel whether a snapshot record follows.
            if (snapshot != null) {
                writeInt(1)
                snapshot.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            writeString(status.name)

            // Writes the stream count before the records, and createFromParcel counts it down to
            // zero.
            writeInt(streams.size)
            streams.forEach { stream ->
                stream.writeToParcel(parcel, 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicCamera> = object : Parcelable.Creator<PublicCamera> {
            override fun createFromParcel(`in`: Parcel): PublicCamera {
                val id = `in`.readString() as String
                val name = `in`.readString() as String
                val type = Type.valueOf(`in`.readString() as String)
                val snapshot = if (`in`.readInt() != 0) Snapshot.CREATOR.createFromParcel(`in`) else null
                val status = Status.valueOf(`in`.readString() as String)

                var streamsSize = `in`.readInt()
                val streams = ArrayList<Stream>(streamsSize)

                while (streamsSize != 0) {
                    streams.add(Stream.CREATOR.createFromParcel(`in`))
                    streamsSize--
                }

                return PublicCamera(id, name, type, snapshot, status, streams)
            }

            override fun newArray(size: Int): Array<PublicCamera?> {
                return arrayOfNulls(size)
            }
        }
    }
}
