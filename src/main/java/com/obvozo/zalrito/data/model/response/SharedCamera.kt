/*
 * Models a camera that also carries its owner and flags for notifications and recording,
 * implementing both the Camera interface and Parcelable. Moshi maps the snake_case JSON keys to
 * properties through the field annotations. writeToParcel flattens every field into a Parcel in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order. A change to
 * either side must be mirrored in the other, or later fields will be read from the wrong
 * positions.
 */
package com.obvozo.zalrito.data.model.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class SharedCamera(
    override val id: String,
    override val name: String,
    override val type: Type,
    override val snapshot: Snapshot?,
    override val status: Status,
    override val streams: List<Stream>,
    override val applications: List<Application>,
    @field:Json(name = "audio_enabled") override val audioEnabled: Boolean,
    @field:Json(name = "low_latency_enabled") override val lowLatencyEnabled: Boolean,
    val owner: Owner,
    @field:Json(name = "has_notifications") val hasNotifications: Boolean,
    @field:Json(name = "has_recording") val hasRecording: Boolean
) : Camera, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums are written by their name, booleans as 1 or 0, and the nullable snapshot is preceded
     * by a presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(type.name)
        if (snapshot != null) {
            dest.writeInt(1)
            snapshot.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(status.name)
        // Each list is prefixed with its size so the reader knows how many elements follow; for
        // example, two streams write 2 and then both streams.
        dest.writeInt(streams.size)
        for (stream in streams) {
            stream.writeToParcel(dest, 0)
        }
        dest.writeInt(applications.size)
        for (application in applications) {
            application.writeToParcel(dest, 0)
        }
        dest.writeInt(if (audioEnabled) 1 else 0)
        dest.writeInt(if (lowLatencyEnabled) 1 else 0)
        owner.writeToParcel(dest, 0)
        dest.writeInt(if (hasNotifications) 1 else 0)
        dest.writeInt(if (hasRecording) 1 else 0)
    }

    /**
     * Naming the companion object CREATOR gives it the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<SharedCamera> {
        override fun createFromParcel(source: Parcel): SharedCamera {
            val id = source.readString()!!
            val name = source.readString()!!
            // valueOf throws IllegalArgumentException if the stored name matches no current Type
            // constant.
            val type = Type.valueOf(source.readString()!!)
            val hasSnapshot = source.readInt() != 0
            val snapshot = if (hasSnapshot) Snapshot.CREATOR.createFromParcel(source) else null
            val status = Status.valueOf(source.readString()!!)
            val streamCount = source.readInt()
            val streams = ArrayList<Stream>(streamCount)
            // Counts down from the stored size, so a count of 0 adds nothing and leaves the list
            // empty.
            var i = streamCount
            while (i != 0) {
                streams.add(Stream.CREATOR.createFromParcel(source))
                i--
            }
            val appCount = source.readInt()
            val applications = ArrayList<Application>(appCount)
            var j = appCount
            while (j != 0) {
                applications.add(Application.CREATOR.createFromParcel(source))
                j--
            }
            val audio = source.readInt() != 0
            val lowLatency = source.readInt() != 0
            val owner = Owner.CREATOR.createFromParcel(source)
            val hasNotifications = source.readInt() != 0
            val hasRecording = source.readInt() != 0
            return SharedCamera(id, name, type, snapshot, status, streams, applications, audio, lowLatency, owner, hasNotifications, hasRecording)
        }

        override fun newArray(size: Int): Array<SharedCamera?> {
            return arrayOfNulls(size)
        }
    }
}
