/*
 * Parcelable value holding an email, error text, camera name and a recording flag; PaperParcel
 * generates its parceling code.
 */
package com.zalrito.screens.share.adapter

import android.os.Parcelable
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
data class HeaderData(
    @JvmField val email: String?,
    @JvmField val error: String?,
    @JvmField val cameraName: String,
    @JvmField val isCamRecordSelected: Boolean) : PaperParcelable {

    constructor() : this(null, null, "", false)

    companion object {
        // Android's required static creator.
        @JvmField val CREATOR: Parcelable.Creator<HeaderData> = PaperParcelHeaderData.CREATOR
    }
}
