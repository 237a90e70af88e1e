/*
 * Two-value theme enum that can travel inside a Parcel: each value is written as its constant name
 * and read back through valueOf, which throws on a name matching no constant.
 */
package com.obvozo.zalrito.data.ui

import android.os.Parcel
import android.os.Parcelable

enum class WebViewTheme : Parcelable {
    DARK, LIGHT;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator: Parcelable.Creator<WebViewTheme> {
        override fun createFromParcel(`in`: Parcel): WebViewTheme {
            // The non-null assertion throws if the parcel holds a null string at this position.
            return WebViewTheme.valueOf(`in`.readString()!!)
        }

        override fun newArray(size: Int): Array<out WebViewTheme?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewTheme> = Creator()
    }
}
