/*
 * Holds a camera record that Moshi fills from JSON, mapping the snake_case keys audio_enabled and
 * low_latency_enabled, and that can pass through an Android Parcel. writeToParcel writes the
 * fields in a fixed order and CREATOR.createFromParcel reads them back in that same order, so both
 * sides must change together.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MyCamera(
    override val id: String,
    override val name: String,
    override val type: Type,
    override val snapshot: Snapshot?,
    override val status: Status,
    override val streams: List<Stream>,
    override val applications: List<Application>,
    @Json(name = "audio_enabled") override val audioEnabled: Boolean,
    @Json(name = "low_latency_enabled") override val lowLatencyEnabled: Boolean
) : Camera, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(name)

            // Type and status travel as their name strings and are rebuilt with valueOf on the
            // reading side.
            writeString(type.name)

            // A 1 or 0 marker comes before the optional snapshot so the reader knows whether a
            // snapshot record follows.
            if (snapshot != null) {
                writeInt(1)
                snapshot.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            writeString(status.name)

            // Each list is written as its size followed by that many records; for example, two
            // streams give 2 and then two stream records.
            writeInt(streams.size)
            streams.forEach { stream ->
                stream.writeToParcel(parcel, 0)
            }

            writeInt(applications.size)
            applications.forEach { application ->
                application.writeToParcel(parcel, 0)
            }

            // Booleans are stored as ints, 1 for true and 0 for false.
            writeInt(if (audioEnabled) 1 else 0)
            writeInt(if (lowLatencyEnabled) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyCamera> = object : Parcelable.Creator<MyCamera> {
            override fun createFromParcel(`in`: Parcel): MyCamera {
                // These casts throw if the parcel holds a null string where a required value is
                // expected.
                val id = `in`.readString() as String
                val name = `in`.readString() as String
                val type = Type.valueOf(`in`.readString() as String)
                val snapshot = if (`in`.readInt() != 0) Snapshot.CREATOR.createFromParcel(`in`) else null
                val status = Status.valueOf(`in`.readString() as String)

                var streamsSize = `in`.readInt()
                val streams = ArrayList<Stream>(streamsSize)

                // Counts down from the stored size, for example 2 and then 1, reading one stream
                // on each pass and stopping at 0.
                while (streamsSize != 0) {
                    streams.add(Stream.CREATOR.createFromParcel(`in`))
                    streamsSize--
                }

                var applicationsSize = `in`.readInt()
                val applications = ArrayList<Application>(applicationsSize)

                while (applicationsSize != 0) {
                    applications.add(Application.CREATOR.createFromParcel(`in`))
                    applicationsSize--
                }

                // Any nonzero int reads back as true.
                val audioEnabled = `in`.readInt() != 0
                val lowLatencyEnabled = `in`.readInt() != 0

                return MyCamera(id, name, type, snapshot, status, streams, applications, audioEnabled, lowLatencyEnabled)
            }

            override fun newArray(size: Int): Array<MyCamera?> {
                return arrayOfNulls(size)
            }
        }
    }
}
